/*
 * Click handler for the section drawer's footer buttons. It keeps the owning fragment and an
 * action code, and reads the fragment's host only when clicked. The host is then cast to
 * DraftEditorActivity, the drawer is closed, and the share or finish callback on the activity's
 * listener runs.
 */
package draft.section.drawer;

import android.view.View;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

public final class FooterClickListener implements View.OnClickListener {

    /**
     * The fragment is kept rather than its host, so a host set or cleared after construction is
     * still seen at click time.
     */
    public final SectionDrawerFragment fragment;
    public final int action;

    /**
     * Action 0 asks to share; any other value asks to finish. Both close the drawer before
     * notifying. Nothing happens when the host or its listener is null.
     */
    @Override
    public final void onClick(View view) {

         switch (this.action) {
             case 0:
                 // The cast needs the host to be a DraftEditorActivity.
                 SectionDrawerFragment.DrawerHost iMDrawer = fragment.host;
                 if (iMDrawer != null) {
                     DraftEditorActivity iMActivity = (DraftEditorActivity) iMDrawer;
                     if (iMActivity.listener != null) {
                         iMActivity.closeDrawer();
                         iMActivity.listener.onShareRequested();
                     }
                 }
                 return;
             default:
                 SectionDrawerFragment.DrawerHost iMDrawer2 = fragment.host;
                 if (iMDrawer2 != null) {
                     DraftEditorActivity iMActivity2 = (DraftEditorActivity) iMDrawer2;
                     if (iMActivity2.listener != null) {
                         iMActivity2.closeDrawer();
                         iMActivity2.listener.onFinishRequested();
                     }
                 }
                 return;
         }
    }

    /**
     * createFooterView passes 0 for the share button and 1 for the finish/confirm container.
     */
    public FooterClickListener(SectionDrawerFragment sectionDrawerFragment, int i) {
        super();
        this.fragment = sectionDrawerFragment;
        this.action = i;
    }

    private interface DrawerHost extends SectionDrawerFragment.DrawerHost {
    }
}
