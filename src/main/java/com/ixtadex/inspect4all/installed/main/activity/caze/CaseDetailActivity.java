/*
 * Hosts the case detail screen and answers CaseDetailFragment's callbacks by pushing further
 * fragments on top of it. These cover a case snippet, the case notes, image previews and a gallery
 * of image paths read from RelationCache. Two preview callbacks reach back into fragments already
 * on screen by tag to drop an image the preview reports. Back presses are guarded so that a dirty
 * CaseDetailFragment asks before its changes are thrown away.
 */
package com.ixtadex.inspect4all.installed.main.activity.caze;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import collection.EntityList;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.image.preview.ImagePreviewFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseSnippetFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.ImagesPreviewFragment;

import model.AttachedImage;
import entity.CaseNoteEntity;

import entity.CaseEntity;

import java.util.ArrayList;

import app.media.picker.ParcelableUri;
import app.media.picker.PickerListener;

import app.draft.callbacks.DialogDismissListener;

import app.cyrevan.CaseImageAdapter;

import app.mapping.DraftMapper;
import app.mapping.ItemMapper;

import app.cache.RelationCache;

public class CaseDetailActivity extends ThemedActivity implements CaseDetailFragment.CaseDetailListener {

    /**
     * Passes the whole entity as a Parcelable under this key. CaseSnippetFragment has to read it
     * back with the same key.
     */
    @Override
    public void saveCase(CaseEntity caseEntity) {
        Bundle args = new Bundle();

        args.putParcelable("argument_key_case_id", caseEntity);
        Fragment fragment = new CaseSnippetFragment();
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /**
     * Puts CaseNotesFragment on top of the detail screen and hands it the case entity.
     */
    @Override
    public void openNotes(CaseEntity caseEntity) {
        Fragment fragment = new CaseNotesFragment();
        Bundle args = new Bundle();
        args.putParcelable("argument_key_case_entity", caseEntity);
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /**
     * Opens a preview for the note image identified by noteUuid. Only onError and onMessage do
     * anything; the remaining picker callbacks are left empty on purpose.
     */
    @Override
    public void onNoteChanged(String noteUuid) {
        addFragment(ImagePreviewFragment.newInstance(noteUuid, true, new PickerListener() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onUrisSelected(ArrayList<ParcelableUri> uris) {
            }

            @Override
            public void onError(final String message) {
                showMessage(message);
            }

            // jsUuid names the image that the preview reports. The matching attachment is removed
            // from the open notes list, and then the preview is closed.
            @Override
            public void onMessage(String jsUuid) {
                CaseNotesFragment caseNotesFragment = (CaseNotesFragment) getSupportFragmentManager()
                        .findFragmentByTag(CaseNotesFragment.class.getName());
                // If CaseNotesFragment is not found under its class-name tag, the method returns
                // early and the preview stays open.
                if (caseNotesFragment == null) return;

                CaseNotesChildFragment childFragment = (CaseNotesChildFragment)
                        caseNotesFragment.getChildFragmentManager().findFragmentByTag("notes_child_fragment_key");
                if (childFragment != null) {
                    // File names match case-insensitively, and only the first match is used. Breaking
                    // right after the removals avoids a ConcurrentModificationException from
                    // changing the list inside the for-each. The adapter items and the fragment's
                    // images list are kept in step.
                    for (AttachedImage ii : childFragment.images) {
                        if (ii.getFileName().equalsIgnoreCase(jsUuid)) {
                            CaseImageAdapter imageAdapter = childFragment.imageAdapter;
                            imageAdapter.images.remove(ii);
                            imageAdapter.notifyDataSetChanged();
                            childFragment.images.remove(ii);
                            break;
                        }
                    }
                }
                // Runs whether or not a match was found. It goes through this activity's own
                // onBackPressed, so the unsaved-changes check below still applies.
                onBackPressed();
            }
        }));
    }

    /**
     * Works like onNoteChanged, except that the caller chooses the isImage flag. The reported file
     * is removed from the case detail view model, not from the notes list.
     */
    @Override
    public void saveTitle(String title, boolean isImage) {
        addFragment(ImagePreviewFragment.newInstance(title, isImage, new PickerListener() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onUrisSelected(ArrayList<ParcelableUri> uris) {
            }

            @Override
            public void onError(final String message) {
                showMessage(message);
            }

            @Override
            public void onMessage(String jsUuid) {
                CaseDetailFragment caseDetailFragment = (CaseDetailFragment) getSupportFragmentManager()
                        .findFragmentByTag(CaseDetailFragment.class.getName());
                if (caseDetailFragment == null) return;

                // The view model drops the file by its UUID. Any dirty-state change that results
                // is what onBackPressed checks next.
                caseDetailFragment.viewModel.removeFileByUuid(jsUuid);
                onBackPressed();

            }
        }));
    }

    /**
     * Reads the note's related entries from RelationCache and maps each one to a string with
     * NOTE_CLIENT_KEY. The list is passed to ImagesPreviewFragment under ARGUMENTS_KEY. An empty
     * relation gives an empty list and still opens the fragment.
     */
    @Override
    public void onImageAttached(CaseNoteEntity caseNoteEntity) {
        EntityList caseImageEntities = new RelationCache(this)
                .findCaseNotes(caseNoteEntity.id);
        ArrayList<String> imageList = new ArrayList<>(caseImageEntities.map(ItemMapper.NOTE_CLIENT_KEY));
        Fragment fragment = new ImagesPreviewFragment();

        Bundle args = new Bundle();
        args.putStringArrayList("ARGUMENTS_KEY", imageList);
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /**
     * Has the same flow as onImageAttached, but it looks up the case's related entries and maps
     * them through TO_IMAGE_PATH to build the preview list.
     */
    @Override
    public void reopenCase(CaseEntity caseEntity) {
        EntityList entityList = new RelationCache(this)
                .findCases(caseEntity.id);
        ArrayList<String> imageList = new ArrayList<>(entityList.map(DraftMapper.TO_IMAGE_PATH));
        Fragment fragment = new ImagesPreviewFragment();

        Bundle args = new Bundle();
        args.putStringArrayList("ARGUMENTS_KEY", imageList);
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /**
     * The check applies only while CaseDetailFragment is found and visible. In every other state,
     * back behaves normally.
     */
    @Override
    public void onBackPressed() {
        final CaseDetailFragment caseDetailFragment = (CaseDetailFragment) getSupportFragmentManager()
                .findFragmentByTag(CaseDetailFragment.class.getName());
        if (caseDetailFragment != null && caseDetailFragment.isVisible()) {
            // dirtyState is a nullable Boolean. When no value has been set yet it reads as null,
            // and that counts as no changes, so the screen closes without asking.
            Boolean hasChanges = caseDetailFragment.viewModel.dirtyState.getValue();
            if (hasChanges == null || !hasChanges) {
                super.onBackPressed();
                return;
            }

            ThemedDialog dialog = new ThemedDialog();

            Bundle args = new Bundle();

            args.putInt("title", R.string.view_main_case_detail_unsaved_changes_title);
            args.putInt("message", R.string.view_main_case_detail_unsaved_changes_message);
            args.putInt("positive", R.string.view_main_case_detail_unsaved_changes_confirm);
            // confirming discards the unsaved changes and leaves the screen
            dialog.positiveListener = themedDialog -> super.onBackPressed();
            // Cancel only dismisses the dialog through the shared listener, and the screen stays
            // open.
            args.putInt("negative", R.string.generic_response_cancel);
            dialog.negativeListener = DialogDismissListener.DISMISS_FOURTH;
            dialog.setArguments(args);
            // The dialog is shown on the support fragment manager, so it survives alongside the
            // detail fragment.
            dialog.show(getSupportFragmentManager(), "ThemedDialog");
        } else {
            super.onBackPressed();
        }
    }

    /** Shows a message of the image preview. */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The detail fragment is created only on the first launch. After recreation, the fragment
     * manager restores it together with its arguments.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpDrawer();

        if (savedInstanceState == null) {
            final CaseDetailFragment fragment = new CaseDetailFragment();
            // The intent extras are forwarded unchanged, so the fragment receives exactly what the
            // caller put into the launching intent.
            final Bundle arguments = getIntent().getExtras();
            fragment.setArguments(arguments);
            // onBackPressed and saveTitle both find the fragment by its class-name tag. Changing
            // the tag here would break both lookups.
            showFragment(fragment, CaseDetailFragment.class.getName(), false, false);
        }
    }
}
