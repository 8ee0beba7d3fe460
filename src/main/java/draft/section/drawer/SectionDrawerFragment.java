/*
 * Navigation drawer that lists a draft's sections and lets the user pick one. onViewCreated wires
 * a ListView to a SectionListAdapter plus a footer of share and finish buttons. addSection parses
 * JSON into SectionEntry rows and dedupes them by key. The setters change status bits by key, and
 * selectSection moves the active bit and reports the choice to the host's listener. The host is
 * cast to DraftEditorActivity wherever it is used. The adapter's sections list is edited directly
 * here, and each change is followed by notifyDataSetChanged.
 */
package draft.section.drawer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.json.ViewStyler;
import app.theme.ColorPalette;
import app.theme.ThemeManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.section.DraftSectionItem;
import draft.section.data.SectionData;

public class SectionDrawerFragment extends Fragment implements AdapterView.OnItemClickListener, SectionHost {

    public interface DrawerHost {
    }

    /**
     * Default-configured Gson, used only to parse section bodies in addSection.
     */
    public final Gson gson = new GsonBuilder().create();

    /**
     * The share button appears only when canShare is true and isConfirmMode is false. Confirm mode
     * also relabels the finish button.
     */
    public boolean canShare;
    public boolean isConfirmMode;
    /**
     * Cast to DraftEditorActivity in selectSection, in the setters' not-found path and in
     * FooterClickListener.
     */
    public DrawerHost host;
    public SectionListAdapter adapter;
    public View footerView;

    /**
     * selectSection compares this by reference, not with equals.
     */
    public SectionEntry selectedSection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.draft_section_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ListView sectionList = (ListView) view.findViewById(R.id.draft_section_drawer_sections);
        this.adapter = new SectionListAdapter(getContext());
        // The footer is added before setAdapter, which older platform versions require for list
        // footers.
        this.footerView = createFooterView();

        sectionList.setOnItemClickListener(this);
        sectionList.setDivider(new ColorDrawable(0xffaaaaaa));
        sectionList.setDividerHeight(1);
        sectionList.addFooterView(footerView);
        sectionList.setAdapter(adapter);

        ColorPalette colors = ThemeManager.INSTANCE.colors;

        view.setBackgroundColor(colors.primary);
        TextView header = (TextView) view.findViewById(R.id.draft_section_drawer_header);
        header.setBackgroundColor(colors.primary);
    }

    /**
     * Reads canShare and isConfirmMode at build time, so later changes to them need refreshFooter.
     * Actions 0 and 1 choose the onShareRequested and onFinishRequested paths in FooterClickListener.
     */
    public final View createFooterView() {
        // The footer is inflated fresh on every call, so refreshFooter gets new listeners and
        // visibility.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.draft_section_footer, null, false);
        View buttonShare = contentView.findViewById(R.id.draft_section_footer_share);

        if (canShare && !isConfirmMode) {
            buttonShare.setVisibility(View.VISIBLE);
            buttonShare.setOnClickListener(new FooterClickListener(this, 0));
        } else {
            buttonShare.setVisibility(View.GONE);
        }

        View finalizeButton = contentView.findViewById(R.id.draft_section_footer_finalize);
        LinearLayout finalizeButtonContainer = (LinearLayout) finalizeButton.findViewById(R.id.draft_section_finalize_button_container);

        // The container is styled and made clickable, not the inner label, so the whole area takes
        // taps.
        ViewStyler.style(finalizeButtonContainer, ThemeManager.INSTANCE.colors.secondary);

        TextView primaryButtonLabel = (TextView) finalizeButtonContainer.findViewById(R.id.draft_section_finalize_button_label);
        primaryButtonLabel.setText(this.isConfirmMode ? getContext().getString(R.string.generic_action_confirm) : getContext().getString(R.string.generic_action_finish));
        finalizeButtonContainer.setOnClickListener(new FooterClickListener(this, 1));
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // The footer sits after every adapter row, so with 3 sections rows 0–2 are sections and
        // index 3 is the footer. Any other view is a DraftSectionItem from the adapter.
        boolean groupChosen = index == this.adapter.getCount();
        if (!groupChosen) {
            selectSection(((DraftSectionItem) view).getSection());
        }
    }

    public void addSection(String body) {
        try {

            // A null result leaves the list untouched. Malformed JSON throws JsonParseException,
            // which is caught below and ignored.
            SectionData sectionData = this.gson.fromJson(body, SectionData.class);

            SectionEntry section = null;

            if (sectionData != null) {
                section = new SectionEntry(sectionData);
            }

            if (section != null) {

                // indexOf uses SectionEntry.equals, which compares keys only. A body with an
                // existing key replaces that entry in place and keeps its position. The new entry
                // carries only the hidden bit from the data.
                if (this.adapter.sections.indexOf(section) == -1) {
                    this.adapter.sections.add(section);
                } else {
                    this.adapter.sections.set(this.adapter.sections.indexOf(section), section);
                }

                // The first section, e.g. the one added to an empty list, is activated directly
                // rather than through selectSection. So the host is not notified and the drawer
                // stays open.
                if (this.adapter.getCount() == 1) {
                    this.selectedSection = section;
                    this.selectedSection.setActive(true);
                }

                this.adapter.notifyDataSetChanged();
            }
        } catch (JsonParseException ignored) {

        }
    }

    /**
     * Returns the first entry in list order with bit 2 set, or null when none has it.
     */
    public SectionEntry findHighPrioritySection() {

        for (SectionEntry entry : this.adapter.sections) {
            if (entry.flags.get(2)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Picking the already selected instance does nothing, not even a redraw. Otherwise the old
     * entry is deactivated, the listener hears of the choice before closeDrawer runs, and the
     * drawer closes whenever a host exists, even if the listener is null.
     */
    public final void selectSection(SectionEntry sectionEntry) {

        if (this.selectedSection == sectionEntry) {
            return;
        }

        if (this.selectedSection != null) {
            this.selectedSection.setActive(false);
        }

        this.selectedSection = sectionEntry;
        sectionEntry.setActive(true);

        if (this.host != null) {
            DraftEditorActivity activity = (DraftEditorActivity) this.host;
            if (activity.listener != null) {
                activity.listener.onDraftChosen(this.selectedSection);
            }
            activity.closeDrawer();
        }

        adapter.notifyDataSetChanged();
    }

    public void setSectionCompleted(String sectionKey, boolean completed) {

        // findSection logs a miss and returns null. An unknown key is then reported through
        // onTextChanged and no bits change.
        SectionEntry section = this.adapter.findSection(sectionKey);

        if (section == null) {
            ((DraftEditorActivity)(this.host)).listener.onTextChanged(sectionKey);
            return;
        }

        // Bit 3 drives the checkmark icon in the adapter.
        section.flags.set(3, completed);

        this.adapter.notifyDataSetChanged();
    }

    public void setSectionPriority(String sectionKey, boolean priority) {

        SectionEntry section = this.adapter.findSection(sectionKey);

        if (section == null) {
            ((DraftEditorActivity)(this.host)).listener.onTextChanged(sectionKey);
            return;
        }

        // Bit 2 outranks the hidden and completed icons and is what findHighPrioritySection looks
        // for.
        section.flags.set(2, priority);

        this.adapter.notifyDataSetChanged();
    }

    public void setSectionHidden(String sectionKey, boolean hidden) {

        SectionEntry section = this.adapter.findSection(sectionKey);

        if (section == null) {
            ((DraftEditorActivity)(this.host)).listener.onTextChanged(sectionKey);
            return;
        }

        // Bit 1 shows the hidden icon unless bit 2 is also set.
        section.flags.set(1, hidden);

        this.adapter.notifyDataSetChanged();
    }

    public final void refreshFooter() {

        // This is a no-op before the view is created or after it is destroyed.
        if (getView() == null) {
            return;
        }

        ListView sectionList = (ListView) getView().findViewById(R.id.draft_section_drawer_sections);
        // The old footer must be removed first, or the list would show two footers.
        sectionList.removeFooterView(this.footerView);

        this.footerView = createFooterView();
        sectionList.addFooterView(this.footerView);
    }
}
