/*
 * Bundles an image action that is gated by a permission check with its target and argument, so
 * that PermissionHelper can run it later. Each constructor records a kind code from 0 to 3
 * alongside its target and uri. run switches on that code to cast both fields back. Kind 0 saves a
 * list of images through ImageSaver using the draft editor's context. Kinds 1 to 3 start a
 * MediaTask on a single Uri, with a DispatchAction built from the same fragment and Uri.
 */
package app.draft.callbacks;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import app.json.PermissionHelper;
import app.mapping.DispatchAction;
import imaging.ImageSaver;
import app.async.task.MediaTask;

import java.util.ArrayList;

public final class CaseUriAction implements PermissionHelper.Action {
    // Selects which target type the action was created for (0 = draft editor, 1..3 = case fragments).
    public final int kind;
    public final Object target;
    public final Object uri;

    public CaseUriAction(DraftEditor target, ArrayList uri) {
        kind = 0;
        this.target = target;
        this.uri = uri;
    }

    public CaseUriAction(CaseDetailFragment target, Uri uri) {
        kind = 1;
        this.target = target;
        this.uri = uri;
    }


    public CaseUriAction(CaseNewCaseFragment target, Uri uri) {
        kind = 2;
        this.target = target;
        this.uri = uri;
    }


    public CaseUriAction(CaseNotesChildFragment target, Uri uri) {
        kind = 3;
        this.target = target;
        this.uri = uri;
    }

    @Override public final void run() {
        switch (kind) {
            case 0: {
                // requireContext throws if the fragment is no longer attached when run is finally
                // called, so the action must run while its target is attached.
                Fragment editor = (DraftEditor) target;
                ArrayList images = (ArrayList) uri;
                new ImageSaver(editor.requireContext(), images, null).execute();
                break;
            }
            case 1: {
                CaseDetailFragment fragment = (CaseDetailFragment) target;
                Uri imageUri = (Uri) uri;
                new MediaTask(fragment.requireContext(), imageUri, new DispatchAction(fragment, imageUri)).execute();
                break;
            }
            case 2: {
                CaseNewCaseFragment fragment = (CaseNewCaseFragment) target;
                Uri imageUri = (Uri) uri;
                new MediaTask(fragment.requireContext(), imageUri, new DispatchAction(fragment, imageUri)).execute();
                break;
            }
            // Any kind other than 0, 1 or 2 lands here, and only the notes-fragment constructor
            // sets kind 3.
            default: {
                CaseNotesChildFragment fragment = (CaseNotesChildFragment) target;
                Uri imageUri = (Uri) uri;
                new MediaTask(fragment.requireContext(), imageUri, new DispatchAction(fragment, imageUri)).execute();
            }
        }
    }
}
