package handlers;

import android.content.Intent;

import com.ixtadex.inspect4all.editor.EditorDeepLinkActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import java.util.List;

import app.function.NullCallback;

/**
 * The editor's deep links, relaunched through the launcher (which signs in and runs the setup
 * that opens them): kind 0 a draft request token (?/app/draftrequest/TOKEN), any other kind a
 * draft to open (?/app/?/draft/UUID).
 */
public final class RouteAction implements NullCallback {
    public final EditorDeepLinkActivity activity;
    public final int kind;

    public RouteAction(EditorDeepLinkActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // The route's "?" values: tenant, token (or tenant, form, draft).
        List<?> segments = (List<?>) value;
        Intent intent = LauncherActivity.createIntent(activity);
        if (kind == 0) {
            intent.putExtra("draft_request", (String) segments.get(1));
        } else {
            intent.putExtra("draft_open", (String) segments.get(2));
        }
        activity.relaunchWithDeepLink(intent);
    }
}
