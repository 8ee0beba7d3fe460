/*
 * Checks that the licences screen, themed with colours loaded as at app start, is titled
 * "Licences", loads the bundled open_source_licenses.html asset into its WebView, and that this
 * asset names each listed library.
 */
package com.ixtadex.inspect4all.installed.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import app.theme.ThemeManager;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.installed.main.activity.LicensesActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicensesTest {

    @Test
    public void licencesScreenShowsTheBundledPageListingTheLibraries() throws Exception {
        // the theme colours the app loads at start
        ThemeManager.INSTANCE.getColors(RuntimeEnvironment.getApplication());

        // Theme colours are loaded first because the activity builds its themed container from
        // them.
        LicensesActivity activity = Robolectric.buildActivity(LicensesActivity.class).setup().get();

        assertEquals("Licences", activity.getSupportActionBar().getTitle().toString());
        WebView webView = activity.findViewById(R.id.themed_container).findViewById(R.id.licences_webview);
        // The shadow records the URL the screen asked the WebView to load; the asset itself is
        // read below.
        assertEquals("file:///android_asset/open_source_licenses.html", shadowOf(webView).getLastLoadedUrl());

        try (InputStream page = activity.getAssets().open("open_source_licenses.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            for (String library : new String[] {"AndroidX", "Material Components", "Butter Knife", "Glide", "Retrofit",
                    "OkHttp", "Gson", "Joda-Time", "EventBus", "ZXing", "kotlinx.coroutines", "Google Play services"}) {
                // The library name is the failure message, so a missing one is named.
                assertTrue(library, html.contains(library));
            }
        }
    }
}
