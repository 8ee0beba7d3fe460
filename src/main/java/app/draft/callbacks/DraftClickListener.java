/*
 * Handles clicks in the scan options bottom sheet, with kind choosing the action. Kind 0 asks the
 * editor to start a data source search with the sheet's title and subtitle. Kind 1 opens
 * DataSourceActivity in NFC search mode for the subtitle. Any other kind only closes the sheet.
 * Kinds 0 and 1 both require the title and subtitle when a listener is set, and only then do they
 * act and dismiss.
 */
package app.draft.callbacks;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.editor.draft.ScanOptionsSheet;
import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;

public final class DraftClickListener implements View.OnClickListener {
    /**
     * Kinds 0 and 1 read the listener, texts and dismiss flag from this sheet, and cast its
     * listener to DraftEditor.
     */
    public final ScanOptionsSheet owner;



    public DraftClickListener(ScanOptionsSheet owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ScanOptionsSheet owner = this.owner;

                ScanOptionsSheet.Listener listener = owner.listener;

                if (listener != null) {
                    String titleText = owner.titleText;

                    // Title and subtitle must be set whenever a listener exists. The throw happens
                    // before the flag is cleared and before dismiss() runs.
                    if (titleText == null) {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    String subtitleText = owner.subtitleText;

                    if (subtitleText == null) {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    ((DraftEditor) listener).startDataSourceSearch(titleText, subtitleText);
                }
                // Kinds 0 and 1 clear notifyOnDismiss before dismiss(), while the default kind leaves
                // it unchanged.
                owner.notifyOnDismiss = false;
                owner.dismiss();
                return;
            }

            case 1: {
                ScanOptionsSheet owner = this.owner;

                ScanOptionsSheet.Listener listener = owner.listener;

                if (listener != null) {
                    // The title is only checked for presence here, because the intent below is
                    // built from the subtitle alone.
                    if (owner.titleText == null) {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    String subtitleText = owner.subtitleText;

                    if (subtitleText == null) {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                    DraftEditor editor = (DraftEditor) listener;
                    Context context = editor.getContext();

                    // Without an attached context no activity starts, but the sheet is still
                    // dismissed below.
                    if (context != null) {
                        // Request code 1 marks this result when it comes back to the editor, and
                        // the subtitle and the editor's form id go into the intent.
                        editor.startActivityForResult(DataSourceActivity.createIntent(context, subtitleText, editor.form.id,
                                DataSourceActivity.SearchMode.SearchWithNfc), 1);
                    }
                }
                owner.notifyOnDismiss = false;
                owner.dismiss();
                return;
            }
            default: {
                // Any kind other than 0 and 1 only calls the BottomSheetDialogFragment dismiss().
                BottomSheetDialogFragment owner = this.owner;

                owner.dismiss();
                return;
            }
        }
    }
}
