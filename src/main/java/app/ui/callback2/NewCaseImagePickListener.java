/*
 * Implements PermissionHelper.Callback: when run, it launches a file-opening intent named
 * "new_case_image_temp" from a new case fragment. The kind chooses only the request code, 10001
 * for kind 0 and 10003 otherwise, and that code comes back with the activity result so the
 * fragment can tell the launches apart.
 */
package app.ui.callback2;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import app.json.FileOpener;
import app.json.PermissionHelper;

public final class NewCaseImagePickListener implements PermissionHelper.Callback {
    public final int kind;
    public final CaseNewCaseFragment fragment;

    @Override
    public final void run() {
        // This is the reverse of ImagePickListener, so the same kind value asks for the opposite
        // request code in the two classes.
        switch (kind) {
            case 0: {
                Fragment fragment = this.fragment;
                int i = CaseNewCaseFragment.ZERO;
                fragment.startActivityForResult(FileOpener.createIntent(fragment.getContext(), "new_case_image_temp"), 10001);
                return;
            }
            default: {
                Fragment fragment = this.fragment;
                int i = CaseNewCaseFragment.ZERO;
                fragment.startActivityForResult(FileOpener.createIntent(fragment.getContext(), "new_case_image_temp"), 10003);
                return;
            }
        }
    }

    /**
     * Any kind other than 0 takes the 10003 branch.
     */
    public NewCaseImagePickListener(CaseNewCaseFragment fragment2, int kind2) {
        this.kind = kind2;
        fragment = fragment2;
    }
}
