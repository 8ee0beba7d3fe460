/*
 * Robolectric tests that drive NFCWriteActivity by handing it fake tags and reading back what was
 * written. A tag reaches the screen only through hold(). hold() first checks that the default NFC
 * adapter's foreground dispatch is enabled for this activity, then calls onNewIntent with an
 * ACTION_TAG_DISCOVERED intent carrying the tag. Every NdefMessage written to a fake tag lands in
 * the static FakeTags.written list, so the tests count writes and read records back from that
 * list. The order of tags matters: after a success the screen ignores tags until its container is
 * tapped, while after a failure the next tag is tried at once.
 */
package com.ixtadex.inspect4all.installed.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Looper;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtadex.incontrol.klepierre.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.theme.ThemeManager;
import nfc.NdefUtil;
import testutil.FakeTags;

/**
 * C17: a draft-request token or a URL written to an NFC tag (typed, or taken from a QR code), and
 * a tag that is read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcWriteTest {

    /**
     * Runs before each test, so each test starts with theme colours loaded, no recorded writes and
     * a device that reports NFC.
     */
    @Before
    public void colors() {
        ThemeManager.INSTANCE.initColors(RuntimeEnvironment.getApplication());
        // FakeTags.written is static and outlives a single test, so it must be emptied here.
        // Otherwise assertions such as a size of 1 or an empty list would count writes left over
        // from the other test.
        FakeTags.written.clear();
        // Declares the NFC system feature present on the shadow package manager, so the device
        // reports NFC hardware.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
    }

    /**
     * Delivers a tag the way foreground dispatch would. The assertion fails the test if the
     * activity never enabled dispatch, instead of letting a direct onNewIntent call hide that.
     */
    private static void hold(Activity activity, Tag tag) {
        // the tag comes through the screen's foreground dispatch
        assertTrue(shadowOf(NfcAdapter.getDefaultAdapter(activity)).getEnabledActivity() == activity);
        ((NFCWriteActivity) activity).onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
    }

    @Test
    public void writesATokenAsTextAndAUrlAsAUri() throws Exception {
        NFCWriteActivity activity = Robolectric.buildActivity(NFCWriteActivity.class).setup().get();
        NFCWriteFragment fragment = activity.writeFragment;
        // Before any tag arrives, the status line shows the searching text.
        assertEquals(activity.getString(R.string.view_nfc_write_status_search), fragment.nfcStatus.getText().toString());

        // a tag without a token only asks for one
        hold(activity, FakeTags.ndefTag(FakeTags.text(""), true));
        // The first tag comes with an empty token field, so nothing is written and the field gets
        // the required-input error. A true second argument to ndefTag gives a writable tag, while
        // the read-only case in the next test passes false.
        assertEquals(activity.getString(R.string.error_input_required), fragment.tokenInput.getError().toString());

        fragment.tokenInput.setText("stand-in-draft-request");
        hold(activity, FakeTags.ndefTag(FakeTags.text(""), true));
        // With a token typed, the same kind of tag is written, and the status and success icon
        // switch to the success state.
        assertEquals(activity.getString(R.string.view_nfc_write_status_success), fragment.nfcStatus.getText().toString());
        assertEquals(View.VISIBLE, fragment.iconSuccess.getVisibility());
        // The first written message's first record decodes with NdefUtil.readText, so a plain
        // token is stored as a text record.
        NdefRecord text = FakeTags.written.get(0).getRecords()[0];
        assertEquals("stand-in-draft-request", NdefUtil.readText(text));

        // tags are ignored after a write until the screen is tapped
        hold(activity, FakeTags.ndefTag(FakeTags.text(""), true));
        // The tag held right after the success is ignored, so the list still holds only the first
        // message.
        assertEquals(1, FakeTags.written.size());
        activity.findViewById(R.id.nfc_write_container).performClick();
        // Idling the main looper runs whatever the tap posted, so the screen is ready again before
        // the next tag arrives.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.tokenInput.setText("https://cases.example/team/app/draftrequest/stand-in-draft-request");
        hold(activity, FakeTags.ndefTag(FakeTags.text(""), true));
        // Input that is a URL is written as a URI record: the second written message converts back
        // with toUri to the same string.
        NdefRecord uri = FakeTags.written.get(1).getRecords()[0];
        assertEquals("https://cases.example/team/app/draftrequest/stand-in-draft-request", uri.toUri().toString());
    }

    @Test
    public void aReadOnlyTagFailsAndTheTokenCanComeFromAQrCode() throws Exception {
        // Camera permission is granted up front, so the QR button goes straight to starting the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NFCWriteActivity activity = Robolectric.buildActivity(NFCWriteActivity.class).setup().get();
        NFCWriteFragment fragment = activity.writeFragment;

        activity.findViewById(R.id.nfc_scan_qr_barcode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner is started for a result, and its intent is captured here for the action
        // check below.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent scanned = new Intent().putExtra("SCAN_RESULT", "stand-in-draft-request");
        // The scan answer is fed back under IntentIntegrator.REQUEST_CODE with the SCAN_RESULT
        // extra, the form IntentIntegrator reads a scanned value from. It ends up in the token
        // field.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scanned);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("stand-in-draft-request", fragment.tokenInput.getText().toString());

        // This tag already holds an "old" text record and passes false, so the write fails: the
        // status shows failure, the failed icon appears and nothing is recorded.
        hold(activity, FakeTags.ndefTag(FakeTags.text("old"), false));
        assertEquals(activity.getString(R.string.view_nfc_write_status_failed), fragment.nfcStatus.getText().toString());
        assertEquals(View.VISIBLE, fragment.iconFailed.getVisibility());
        assertTrue(FakeTags.written.isEmpty());
        // after a failure the next tag is tried at once
        hold(activity, FakeTags.ndefTag(FakeTags.text("old"), true));
        // Unlike after a success, no tap is needed here: the next writable tag is written straight
        // away.
        assertEquals(1, FakeTags.written.size());
    }
}
