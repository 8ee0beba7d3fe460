/*
 * Backs a grid with the pack list it is given: the count, the item at a position and the tile view
 * all read that list, and the item id is just the position. Each tile shows only the pack's name,
 * and recycled tiles are refilled in place rather than inflated again.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;

import java.util.List;

/**
 * The starter packs' grid: one tile with the pack's name each.
 */
public class IntroductionPackAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Not final, so the list can be swapped, but the grid only redraws when it is notified of the
     * change.
     */
    public List<IntroductionPackModel> packItems;

    public IntroductionPackAdapter(Context context, List<IntroductionPackModel> packItems) {
        this.context = context;
        this.packItems = packItems;
    }

    @Override
    public int getCount() {
        return packItems.size();
    }

    @Override
    public IntroductionPackModel getItem(int position) {
        return packItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if packs are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with attachToRoot false because the grid attaches the tile itself; a reused
        // view keeps its layout and only its text is reset.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.introduction_pack_item, parent, false);
        ((TextView) view.findViewById(R.id.introductionPackName)).setText(getItem(position).getName());
        return view;
    }
}
