package app.listener;

import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;

import app.async.task.ErrorDialogHelper;
import app.json.FileOpener;

/**
 * Opens the link UserSettingsDialog asked the server for: kind 0 the account deletion page, kind
 * 1 the support page. A null link opens nothing.
 */
public final class ContentRedirectCallback implements ErrorDialogHelper.ErrorListener {
    public final UserSettingsDialog dialog;
    public final int kind;

    public ContentRedirectCallback(UserSettingsDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onResult(String link) {
        if (link != null && dialog.getContext() != null) {
            FileOpener.openLink(dialog.getContext(), link, dialog.getParentFragmentManager());
        }
    }
}
