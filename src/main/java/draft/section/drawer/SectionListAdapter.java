/*
 * Adapter that backs the drawer's ListView with a mutable list of SectionEntry. The fragment edits
 * the list directly, then calls notifyDataSetChanged. getView binds an entry to a DraftSectionItem
 * row, choosing text color and icon from the entry's status bits.
 */
package draft.section.drawer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.theme.ColorPalette;
import app.theme.ThemeManager;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.section.DraftSectionItem;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseAdapter {

    public final Context context;
    public final List<SectionEntry> sections = new ArrayList<>();

    public SectionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A linear scan that returns the first entry with an equal key. On a miss, including a null
     * argument, it logs an error and returns null.
     */
    public SectionEntry findSection(String sectionKey) {

        for (SectionEntry section : this.sections) {
            if (section.sectionKey.equals(sectionKey)) {
                return section;
            }
        }

        Log.e("Section", "Section " + sectionKey + " not found");
        return null;
    }

    @Override
    public int getCount() {
        return this.sections.size();
    }

    @Override
    public Object getItem(int i) {
        return this.sections.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes when entries are added or reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Recycled views are reused as they are, so any convertView passed in must be a
            // DraftSectionItem.
            convertView = new DraftSectionItem(this.context);
        }

        DraftSectionItem itemView = (DraftSectionItem) convertView;


        // The entry is stored on the row so a click can read it back.
        SectionEntry section = itemView.section = sections.get(i);
        itemView.name.setText(section.title);

        ColorPalette colors = ThemeManager.INSTANCE.colors;
        int color = colors.white;

        // The icon is made visible again on every bind, since a recycled row may have been left
        // INVISIBLE.
        itemView.icon.setVisibility(View.VISIBLE);

        if (itemView.section.flags.get(0)) {
            color = colors.leftMenuActive;
        }

        // The icon order is priority, then hidden, then completed. An entry both hidden and
        // completed shows the hidden icon. The active bit changes only the text color and the
        // hidden icon's tint.
        if (itemView.section.flags.get(2)) {
            itemView.icon.setImageResource(R.drawable.ic_high_priority);
            itemView.icon.setColorFilter(colors.formIndexError, PorterDuff.Mode.SRC_ATOP);
        } else if (itemView.section.flags.get(1)) {
            itemView.icon.setImageResource(R.drawable.ic_formindex_hidden);
            itemView.icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else if (itemView.section.flags.get(3)) {
            itemView.icon.setImageResource(R.drawable.ic_checkmark);
            // The checkmark is always tinted leftMenuActive, whether or not the entry is active.
            itemView.icon.setColorFilter(colors.leftMenuActive);
        } else {
            itemView.icon.setVisibility(View.INVISIBLE);
        }

        itemView.name.setTextColor(color);
        return convertView;
    }
}
