/*
 * Launches a file picker for a draft editor under request code 3. It first registers the callback
 * key and stores the requested index on the editor.
 */
package app.draft.callbacks;

import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import app.json.FileOpener;
import app.json.PermissionHelper;

public final class ResultLauncherAction implements PermissionHelper.Action {
    public final DraftEditor draft;
    public final String key;
    public final Number selectedIndex;

    public ResultLauncherAction(DraftEditor draft, String key, Number selectedIndex) {
        this.draft = draft;
        this.key = key;
        this.selectedIndex = selectedIndex;
    }

    @Override public final void run() {
        DraftEditor draft = this.draft;
        draft.callbacks.putCallback(key, 3);
        // A null selectedIndex clears imageCount; any other Number is truncated to int, so 2.7
        // becomes 2.
        draft.imageCount = selectedIndex == null ? null : Integer.valueOf(selectedIndex.intValue());
        draft.startActivityForResult(FileOpener.createIntent(draft.getContext(), key), 3);
    }
}
