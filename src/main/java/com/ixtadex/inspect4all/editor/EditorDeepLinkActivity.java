/*
 * Routes an incoming link or draft once the endpoint sync reports success. If the intent carries a
 * draft record and the login status is not 1, the draft editor opens at once. Otherwise the URI
 * path is split into segments and offered to two DeepLinkRoute patterns, the first match running
 * its RouteAction; unmatched links fall back to the launcher.
 */
package com.ixtadex.inspect4all.editor;

import android.content.Intent;
import android.net.Uri;

import records.DraftCursorRecord;
import app.endpoint.EndpointSyncActivity;
import app.json.AccountUtils;
import routing.DeepLinkRoute;
import handlers.RouteAction;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import java.util.Arrays;
import java.util.List;

public class EditorDeepLinkActivity extends EndpointSyncActivity {

    public Uri uri;
    public DeepLinkRoute[] routes;

    @Override
    public void showSyncSuccess() {
        Intent intent = getIntent();
        DraftCursorRecord draftCursorRecord = intent.getParcelableExtra(
                "draft");
        if(draftCursorRecord == null || AccountUtils.getLoginStatus(this) == 1) {
            uri = intent.getData();
            String rawPath = uri == null ? null : uri.getPath();
            // Drops the leading slash, so "/x/app/draftrequest/7" splits into four segments; a
            // missing or empty path becomes "", which splits into one empty segment.
            String path = rawPath == null || rawPath.isEmpty() ? "" : rawPath.substring(1);
            DeepLinkRoute draftRequestRoute = new DeepLinkRoute(new String[]{"?", "app", "draftrequest", "?"});
            draftRequestRoute.callback = new RouteAction(this, 0);
            DeepLinkRoute draftRoute = new DeepLinkRoute(new String[]{"?", "app", "?", "draft", "?"});
            draftRoute.callback = new RouteAction(this, 1);
            routes = new DeepLinkRoute[]{
                    draftRequestRoute,
                    draftRoute
            };
            boolean didHandle = false;
            List<String> segments = Arrays.asList(path.split("/"));
            // Routes are tried in array order and the loop stops at the first match, so at most
            // one callback runs.
            for(DeepLinkRoute route: routes) {
                if(route.matches(segments)) {
                    didHandle = true;
                    route.handle(segments);
                    break;
                }
            }
            if(!didHandle) {
                startActivity(new Intent(LauncherActivity.createIntent(this)));
                finish();
            }
        } else {
            Intent draftEditorIntent = DraftEditorActivity.createDraftIntent(EditorDeepLinkActivity.this, draftCursorRecord);
            startActivity(draftEditorIntent);
            // finishAffinity also closes the activities below this one in the task that share its
            // affinity.
            finishAffinity();
        }
    }

    /**
     * uri is assigned only in showSyncSuccess, so calling this earlier throws a
     * NullPointerException at uri.toString().
     */
    public final void relaunchWithDeepLink(Intent launchIntent) {
        launchIntent.putExtra("deeplinked", true);
        launchIntent.putExtra("deep_link", uri.toString());
        startActivity(launchIntent);
        finishAffinity();
    }
}
