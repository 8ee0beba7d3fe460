/*
 * Robolectric tests of signing in with a one-time login token, delivered by a scanned QR code, by
 * a link passed through DeepLinkActivity, or while another account is already signed in. They also
 * check how DeepLinkActivity and EditorDeepLinkActivity turn case and draft links into intents.
 * The backend keeps the token under loginTokens until a sign-in redeems it, and tokenUsed reads
 * that state. Each flow ends by checking the next started intent, usually SetupActivity, rather
 * than running that screen.
 */
package com.ixtadex.inspect4all.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.AppHost.app;
import static testutil.AppHost.launch;
import static testutil.AppHost.nextStarted;
import static testutil.AppHost.waitFor;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.EditorDeepLinkActivity;
import com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;
import com.ixtadex.inspect4all.launcher.fragment.LoginQRFragment;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.launcher.LauncherFragment;
import app.launcher.LauncherLoginFragment;
import app.launcher.SwitchAccountFragment;
import storage.AppPreferences;
import stub.StandInBackend;
import testutil.AppHost;

/** Signing in with a one-time login token: from a QR code (A5), a link (A6), switching accounts (A10); the other deep links (A14). */
@RunWith(RobolectricTestRunner.class)
public class TokenLoginTest {
    /**
     * signedInTheLinkAsksWhetherToSwitchAccounts asserts this token is still unused after the user
     * stays signed in. The backend therefore holds it until a sign-in redeems it.
     */
    private static final String TOKEN = "stand-in-login-token";

    @Rule
    public final TestRule backend = AppHost.backend();

    @Before
    public void backend() {
        // Before each test an endpoint is stored in AppPreferences as JSON with an id and a
        // version, so every launch finds one in place.
        new AppPreferences(app()).putString("endpoint", "{\"id\":\"stored\",\"version\":1}");
    }

    /**
     * True once the backend no longer lists TOKEN under loginTokens, meaning some sign-in has
     * spent it.
     */
    private static boolean tokenUsed() {
        return !StandInBackend.state().getAsJsonObject("loginTokens").has(TOKEN);
    }

    @Test
    public void theScannedQrCodeSignsIn() {
        LauncherActivity launcher = launch(LauncherActivity.class, LauncherActivity.createIntent(app()));
        // Each click swaps the fragment asynchronously. The test waits for LauncherFragment, then
        // LauncherLoginFragment, then LoginQRFragment in the container before it acts on each.
        waitFor(() -> launcher.currentFragment instanceof LauncherFragment);
        launcher.findViewById(R.id.loginButton).performClick();
        waitFor(() -> launcher.currentFragment instanceof LauncherLoginFragment);
        launcher.findViewById(R.id.loginQRButton).performClick();
        waitFor(() -> launcher.getSupportFragmentManager().findFragmentById(R.id.launcherContainer) instanceof LoginQRFragment);
        LoginQRFragment scanner = (LoginQRFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.launcherContainer);

        // barcodeResult is called directly with a QR result whose text is the token, since no
        // camera runs here.
        scanner.barcodeResult(new BarcodeResult(new Result(TOKEN, null, null, BarcodeFormat.QR_CODE), null));

        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(tokenUsed());
        // Redeeming the token replaces the session, and the new token AppHost holds starts with
        // session-.
        assertTrue(AppHost.token().startsWith("session-"));
    }

    @Test
    public void aLoginLinkSignsInThroughTheLauncher() {
        // The link ends with the token. DeepLinkActivity does not sign in itself; it forwards the
        // token to the launcher with deeplinked set to true.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example.com/tenant/app/userlogin/" + TOKEN));
        launch(DeepLinkActivity.class, link);
        Intent launcherIntent = nextStarted();
        assertEquals(TOKEN, launcherIntent.getStringExtra("login_token"));
        assertTrue(launcherIntent.getBooleanExtra("deeplinked", false));

        // The forwarded intent is launched unchanged, so the launcher receives the same extras.
        launch(LauncherActivity.class, launcherIntent);

        Intent setup = nextStarted();
        assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
        // The intent for the setup no longer carries login_token, so the setup cannot redeem the
        // token a second time.
        assertFalse(setup.hasExtra("login_token"));
        assertTrue(tokenUsed());
    }

    @Test
    public void signedInTheLinkAsksWhetherToSwitchAccounts() {
        AppHost.signIn();
        String session = AppHost.token();
        // When someone is already signed in, a token in the launcher intent brings up
        // SwitchAccountFragment instead of an immediate sign-in. The same intent is reused for
        // both choices.
        Intent withToken = LauncherActivity.createIntent(app()).putExtra("login_token", TOKEN);

        LauncherActivity stay = launch(LauncherActivity.class, withToken);
        waitFor(() -> stay.getSupportFragmentManager().findFragmentById(R.id.launcherContainer) instanceof SwitchAccountFragment);
        // The fragment shows the email of the account that is signed in now.
        assertEquals(AppHost.EMAIL, ((TextView) stay.findViewById(R.id.switchAccountEmail)).getText().toString());
        // Staying signed in opens the setup with the old session and leaves the token unspent,
        // which is why the second launch can still redeem it.
        stay.findViewById(R.id.stayLoggedInButton).performClick();
        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(session, AppHost.token());
        assertFalse(tokenUsed());

        LauncherActivity change = launch(LauncherActivity.class, withToken);
        waitFor(() -> change.getSupportFragmentManager().findFragmentById(R.id.launcherContainer) instanceof SwitchAccountFragment);
        // Choosing the token login spends it and also continues to the setup.
        change.findViewById(R.id.loginWithTokenButton).performClick();
        assertEquals(SetupActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(tokenUsed());
    }

    @Test
    public void caseAndDraftLinksGoToTheLauncherWithWhatToOpen() {
        // For a case link, only the last path segment, c-1, is checked as case_open on the
        // launcher intent.
        launch(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example.com/tenant/case/g-1/c-1")));
        Intent caseLink = nextStarted();
        assertEquals(LauncherActivity.class.getName(), caseLink.getComponent().getClassName());
        assertEquals("c-1", caseLink.getStringExtra("case_open"));

        // A draft request link passes its request id as draft_request, and the whole link string
        // as deep_link.
        Uri draftRequest = Uri.parse("https://app.example.com/tenant/app/draftrequest/req-1");
        launch(EditorDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, draftRequest));
        Intent request = nextStarted();
        assertEquals("req-1", request.getStringExtra("draft_request"));
        assertEquals(draftRequest.toString(), request.getStringExtra("deep_link"));

        // A form and draft link passes the draft id as draft_open; the form segment is not
        // asserted.
        launch(EditorDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example.com/tenant/app/f-1/draft/d-1")));
        assertEquals("d-1", nextStarted().getStringExtra("draft_open"));
    }
}
