/*
 * Implements PermissionHelper.Callback: when run, it launches a file-opening intent named
 * "new_case_image_temp" from a case detail fragment. The kind chooses only the request code, 10003
 * for kind 0 and 10001 otherwise, and that code comes back with the activity result so the
 * fragment can tell the two launches apart.
 */
package app.ui.callback2;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import app.json.FileOpener;
import app.json.PermissionHelper;

public final class ImagePickListener implements PermissionHelper.Callback {
    public final int kind;
    public final CaseDetailFragment fragment;

    @Override
    public final void run() {
        // This mapping is the reverse of NewCaseImagePickListener, where kind 0 requests 10001.
        switch (kind) {
            case 0: {
                Fragment fragment = this.fragment;
                int i = CaseDetailFragment.EMPTY_STATE;
                fragment.startActivityForResult(FileOpener.createIntent(fragment.getContext(), "new_case_image_temp"), 10003);
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                int i = CaseDetailFragment.EMPTY_STATE;
                fragment.startActivityForResult(FileOpener.createIntent(fragment.getContext(), "new_case_image_temp"), 10001);
                return;
            }
        }
    }

    /**
     * Any kind other than 0 takes the 10001 branch.
     */
    public ImagePickListener(CaseDetailFragment fragment2, int kind) {
        this.kind = kind;
        fragment = fragment2;
    }
}
