/*
 * Reacts to a themed dialog button in the draft editor. Kind 0 unlocks the draft with a
 * DispatchAction that holds the dialog. Any other kind dismisses the dialog and saves with
 * DraftEditorCallbacks kind 10.
 */
package app.draft.callbacks;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import app.mapping.DispatchAction;

public final class ThemedDialogListener implements ThemedDialog.ThemedDialogListener {
    public final DraftEditor owner;

    public ThemedDialogListener(DraftEditor editor, int kind) {
        this.kind = kind;
        this.owner = editor;
    }

    public final int kind;

    @Override
    public final void onClick(ThemedDialog dialog) {
        switch (kind) {
            case 0: {
                DraftEditor editor = this.owner;

                DispatchAction action = new DispatchAction(editor, dialog);

                editor.unlockDraft(action);

                return;
            }

            default: {
                DraftEditor editor1 = this.owner;

                // The dialog closes before the save starts. If the save succeeds, kind 10 moves
                // the draft to the form's latest version and saves once more.
                dialog.dismiss();

                DraftEditorCallbacks callbacks = new DraftEditorCallbacks(editor1, 10);

                editor1.saveDraft(callbacks);
                return;
            }
        }
    }
}
