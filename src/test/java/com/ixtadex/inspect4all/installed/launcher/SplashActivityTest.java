package com.ixtadex.inspect4all.installed.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.endpoint.EndpointSyncActivity;
import app.json.JsonUtil;
import storage.AppPreferences;
import stub.StandInBackend;
import testutil.AppHost;

/** The app started from the manifest's launcher activity, with and without the backend. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Robolectric's application, shared by the preferences the tests read and the shadow that
     * records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Gives every test the same device-style http.agent system property before anything is
        // launched.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
    }

    @After
    public void stopBackend() {
        AppHost.stopBackend();
    }

    /** The launcher activity, set up and given the window focus that starts its endpoint sync. */
    private ActivityController<? extends EndpointSyncActivity> focused() throws ClassNotFoundException {
        // The activity class comes from the manifest's launch intent rather than being named here;
        // asSubclass throws ClassCastException if that activity is not an EndpointSyncActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends EndpointSyncActivity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(EndpointSyncActivity.class);
        // Window focus is given after setup because it is what starts the sync; setup alone leaves
        // the screen waiting.
        return Robolectric.buildActivity(type, launcher).setup().windowFocusChanged(true);
    }

    private EndpointSyncActivity launch() throws ClassNotFoundException {
        ActivityController<? extends EndpointSyncActivity> controller = focused();
        // Waits for either outcome, success or failure; peekNextStartedActivity does not consume
        // the intent, so a test can still read it with getNextStartedActivity.
        AppHost.waitFor("the endpoint sync", () -> shadowOf(app).peekNextStartedActivity() != null
                || controller.get().findViewById(R.id.endpointSyncRetryButton).getVisibility() == View.VISIBLE);
        return controller.get();
    }

    @Test
    public void firstStartStoresTheEndpointAndOpensTheLauncher() throws Exception {
        // StandInBackend.start() returns the base URL the sync will call.
        System.setProperty("inspect4all.api.base", StandInBackend.start());

        EndpointSyncActivity splash = launch();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        AppPreferences preferences = new AppPreferences(app);
        // The stored endpoint is encoded, so it is decoded before Gson parses it; a non-null id
        // shows the server's answer was written.
        EndpointDetailsModel endpoint = JsonUtil.fromJson(preferences.decode(preferences.getString("endpoint")), EndpointDetailsModel.class);
        assertNotNull(endpoint.getId());
    }

    /** A base URL on which nothing listens. */
    private static String noServer() throws IOException {
        // Binding port 0 picks a free port, and closing the socket at the end of the try leaves
        // nothing listening, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @Test
    public void aStoredEndpointOpensTheLauncherWithoutWaitingForTheServer() throws Exception {
        System.setProperty("inspect4all.api.base", noServer());
        // With an endpoint already stored, the launcher must open even though the server refuses
        // every connection.
        new AppPreferences(app).putString("endpoint", "{\"id\":\"stored\",\"version\":1}");

        launch();

        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noServerShowsTheErrorAndRetryGoesOnOnceItAnswers() throws Exception {
        System.setProperty("inspect4all.api.base", noServer());

        EndpointSyncActivity splash = launch();

        // A failed sync starts nothing and shows the error text and a clickable retry button, with
        // the spinner hidden but still taking its space.
        assertNull(shadowOf(app).getNextStartedActivity());
        TextView label = splash.findViewById(R.id.endpointSyncStatusLabel);
        Button retry = splash.findViewById(R.id.endpointSyncRetryButton);
        assertEquals(app.getString(R.string.error_endpoint_sync), label.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(retry.isClickable());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.endpointSyncSpinner).getVisibility());

        // The backend starts only after the failure, so the retry has to use the new base URL for
        // the launcher to open.
        System.setProperty("inspect4all.api.base", StandInBackend.start());
        retry.performClick();
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesTheStartScreenResponsive() throws Exception {
        // The socket is bound but never accepted from, so a request to it connects and then gets
        // no answer.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("inspect4all.api.base", "http://127.0.0.1:" + silent.getLocalPort());
        EndpointSyncActivity splash = focused().get();
        // the focus callback came back before the server answered: the spinner still turns
        assertEquals(View.VISIBLE, splash.findViewById(R.id.endpointSyncSpinner).getVisibility());
        // Closing the silent socket ends the hanging request, after which the retry button must
        // appear.
        silent.close();
        AppHost.waitFor(() -> splash.findViewById(R.id.endpointSyncRetryButton).getVisibility() == View.VISIBLE);
    }
}
