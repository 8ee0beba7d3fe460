/*
 * Routes the data URI that launched the activity once the endpoint sync succeeds. It splits the
 * URI path into segments and hands them to the first route whose pattern matches. Two routes are
 * tried, a user-login pattern and then a case pattern, each with a DeepLinkConsumer as its
 * callback. When neither matches, SplashActivity is started and this activity finishes.
 */
package com.ixtadex.inspect4all.installed.launcher;

import android.content.Intent;
import android.net.Uri;

import app.endpoint.EndpointSyncActivity;
import app.deeplink.DeepLinkConsumer;

import routing.DeepLinkRoute;

import java.util.Arrays;
import java.util.List;

public class DeepLinkActivity extends EndpointSyncActivity {
    public DeepLinkRoute[] routes;

    @Override
    public void showSyncSuccess() {
        // Check for deep link parameters
        Uri uri = getIntent().getData();

        // With no data URI, or a URI without a path, nothing is routed.
        if (uri != null && uri.getPath() != null) {
            // substring(1) drops the leading slash so that split does not produce an empty first
            // segment. For example, /case/12/a becomes the segments case, 12 and a.
            String path = uri.getPath().substring(1);

            // ?/app/userlogin/?
            DeepLinkRoute userLoginRoute = new DeepLinkRoute(new String[]{"?", "app", "userlogin", "?"});
            userLoginRoute.callback = new DeepLinkConsumer(this, 0);
            // ?/case/?/?
            DeepLinkRoute caseRoute = new DeepLinkRoute(new String[]{"?", "case", "?", "?"});
            caseRoute.callback = new DeepLinkConsumer(this, 1);
            // Routes are rebuilt on each call. Their order matters because the loop stops at the
            // first match.
            routes = new DeepLinkRoute[]{userLoginRoute, caseRoute};

            List<String> segments = Arrays.asList(path.split("/"));
            boolean handled = false;

            for (DeepLinkRoute route : routes) {
                if (route.matches(segments)) {
                    route.handle(segments);
                    handled = true;
                    break;
                }
            }

            if (!handled) {
                // No route matched, start SplashActivity
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        }
    }

    public static final int DEFAULT_INDEX = 0;
}
