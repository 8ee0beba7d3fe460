package com.ixtadex.inspect4all.installed.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.sync.SyncRunner;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import records.DraftCursorRecord;
import testutil.AppHost;
import testutil.ListScreens;

/**
 * B11 against the stand-in backend: a draft asked for by its token from the main screen's scan
 * menu, fetched by the syncs 26 and 25 and opened in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftRequestTest {

    @Rule
    public final TestRule backend = AppHost.signedInAndSynced();

    @Test
    public void aTypedTokenFetchesItsDraftAndOpensItButAnUnknownOneIsNotFound() {
        MainActivity main = AppHost.openMain();
        request(main, "stand-in-draft-request");
        Intent editor = AppHost.nextStarted();
        assertEquals(DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("22000000-0000-4000-8000-000000000001", ((DraftCursorRecord) editor.getParcelableExtra("draft")).id);

        main.draftRequestDialog.dismiss();
        DraftRequestDialog unknown = request(main, "no-such-token");
        AppHost.waitFor(() -> !unknown.loadingDraft);
        assertEquals(main.getString(R.string.error_draft_notfound), unknown.message.getText().toString());
    }

    /** Scan menu, "type a token", the token, open; then the syncs it asks for run. */
    private static DraftRequestDialog request(MainActivity main, String token) {
        shadowOf(main).clickMenuItem(R.id.app_bar_scan);
        shadowOf(Looper.getMainLooper()).idle();
        ((OptionsDialog) main.getSupportFragmentManager().findFragmentByTag("OptionsDialog")).listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DraftRequestDialog dialog = main.draftRequestDialog;
        dialog.manualInput.setText(token);
        ListScreens.click(dialog.open);
        AppHost.waitFor(() -> SyncRunner.runPending(AppHost.app()) == 0 && !dialog.loadingDraft);
        return dialog;
    }
}
