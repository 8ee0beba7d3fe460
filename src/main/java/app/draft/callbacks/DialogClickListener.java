/*
 * Handles a dialog's confirm button for four kinds of owner, and the constructor that built the
 * listener decides which. Each constructor fixes kind and stores the owner as an Object, and
 * onClick casts it back according to kind. The three draft owners pass a draft to
 * DraftDao.checkReferenced together with a callback that carries the follow-up. The password owner
 * dismisses the dialog and closes its request controller.
 */
package app.draft.callbacks;

import android.content.DialogInterface;

import app.cache.DraftDao;
import com.ixtadex.inspect4all.editor.draft.DraftEditor;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;
import com.ixtadex.inspect4all.installed.main.fragment.draft.ExpandedDraftItem;
import app.ui.draft.DraftDeleteCallback;
import app.ui.draft.ExpandedDraftDeleteCallback;
import app.launcher.ForgotPasswordFragment;
import model.Draft;
import navigation.PasswordRequestController;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Kind is the only record of the owner's type, and onClick relies on it to choose the cast.
     */
    public final int kind;
    public final Object owner;

    public DialogClickListener(DraftEditor editor) {
        this.kind = 0;
        this.owner = editor;
    }

    public DialogClickListener(DraftViewHolder holder) {
        this.kind = 1;
        this.owner = holder;
    }

    public DialogClickListener(ExpandedDraftItem item) {
        this.kind = 2;
        this.owner = item;
    }

    public DialogClickListener(ForgotPasswordFragment forgotPasswordFragment) {
        this.kind = 3;
        this.owner = forgotPasswordFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0: {
                final DraftEditor obj = (DraftEditor) this.owner;

                // Passes the editor's own draft with DraftEditorCallbacks kind 9. On any result,
                // that callback opens the home screen with the draft as the deleted_draft extra
                // and finishes the activity.
                new DraftDao(obj.getContext()).checkReferenced(obj.draft, new DraftEditorCallbacks(obj, 9));
                return;
            }

            case 1: {
                DraftViewHolder holder = (DraftViewHolder) this.owner;

                // The Draft copy constructor makes a copy, and the same copy goes to the delete
                // callback, so the holder's entity object itself is not handed over.
                Draft copy = new Draft((Draft) holder.entity);

                new DraftDao(holder.getContext()).checkReferenced(copy, new DraftDeleteCallback(holder, copy, 0));
                return;
            }

            case 2: {
                ExpandedDraftItem item = (ExpandedDraftItem) this.owner;

                Draft copy = new Draft(item.getEntity());

                new DraftDao(item.getContext()).checkReferenced(copy,
                        new ExpandedDraftDeleteCallback(item, copy, 0));
                return;
            }

            default: {
                ForgotPasswordFragment fragment = (ForgotPasswordFragment) this.owner;

                dialogInterface.dismiss();

                // The controller may be null, and then the dismiss is the only effect.
                PasswordRequestController controller = fragment.requestController;

                if (controller != null) {
                    controller.close();
                }
                return;
            }
        }
    }
}
