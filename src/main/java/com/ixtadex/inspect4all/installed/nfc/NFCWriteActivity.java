/*
 * Shows NFCWriteFragment and writes the token typed there to NFC tags, driving the fragment's
 * state through a small write cycle. A detected tag is written only while the state is 1 or 4. The
 * activity sets 2 before writing and then 3 or 4 from the outcome, and the fragment moves 3 or 4
 * back to 1 on a tap. A barcode scan result is copied into the token field, and the fragment's
 * text watcher updates tokenText from it.
 */
package com.ixtadex.inspect4all.installed.nfc;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import java.io.IOException;

public class NFCWriteActivity extends ThemedActivity {
    public NFCWriteFragment writeFragment;

    @Override
    public void onNfcTagDetected(Tag detectedTag) {
        NFCWriteFragment fragment = this.writeFragment;
        if ((fragment.state == 1) || (fragment.state == 4)) {
            NdefMessage msg;
            // tokenText is set only by the fragment's text watcher, so null means the input has
            // not changed yet.
            if ((fragment.tokenText != null) && !fragment.tokenText.equals("")) {
                fragment.setState(2);
                // A valid URL goes into a URI record, and any other text goes into a well-known
                // text record.
                if (URLUtil.isValidUrl(fragment.tokenText)) {
                    NdefRecord rec = NdefRecord.createUri(fragment.tokenText);
                    msg = new NdefMessage(new NdefRecord[]{rec});
                }
                else {
                    String lang = "en";
                    byte[] payload = fragment.tokenText.getBytes();
                    // The text record payload is a status byte holding the language code length,
                    // then the code, then the text. For "abc" this gives 6 bytes: 2, 'e', 'n',
                    // 'a', 'b', 'c'. getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    byte[] encodeMsg = new byte[(payload.length + lang.length()) + 1];
                    encodeMsg[0] = (byte) lang.length();
                    System.arraycopy(lang.getBytes(), 0, encodeMsg, 1, lang.length());
                    System.arraycopy(payload, 0, encodeMsg, lang.length() + 1, payload.length);
                    // The record gets an empty id array and the RTD_TEXT type under
                    // TNF_WELL_KNOWN.
                    NdefRecord rec = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], encodeMsg);
                    msg = new NdefMessage(new NdefRecord[]{rec});
                }
                Ndef ndef = Ndef.get(detectedTag);
                boolean result;
                if (ndef != null) {
                    try {
                        ndef.connect();
                        // The write is tried only when the encoded message fits the tag's capacity
                        // and the tag is writable. Otherwise result stays false without any
                        // exception.
                        result = (ndef.getMaxSize() >= msg.toByteArray().length && ndef.isWritable());
                        if (result) {
                            ndef.writeNdefMessage(msg);
                            ndef.close();
                        }
                    }
                    catch (IOException | FormatException e) {
                        result = false;
                    }
                }
                else {
                    // A tag without NDEF may still be formattable, and formatting writes the
                    // message in the same step.
                    NdefFormatable format = NdefFormatable.get(detectedTag);
                    // Tags that support neither NDEF nor formatting cannot be written
                    if (format == null) {
                        result = false;
                    } else {
                        try {
                            format.connect();
                            format.format(msg);
                            format.close();
                            result = true;
                        }
                        catch (IOException | FormatException e) {
                            result = false;
                        }
                    }
                }
                // State 3 marks success and 4 marks failure, and 4 also lets the next tag retry.
                // With no token entered, the input shows a required-field error instead and the
                // state is left unchanged.
                if(result)
                    fragment.setState(3);
                else
                    fragment.setState(4);
            } else
                fragment.tokenInput.setError(fragment.getString(R.string.error_input_required));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent payload) {
        super.onActivityResult(requestCode, resultCode, payload);
        // parseActivityResult returns null for results that do not come from a scan request, and
        // getContents is null when the scan is cancelled.
        IntentResult binding = IntentIntegrator.parseActivityResult(requestCode, resultCode, payload);
        if (binding != null) {
            String token = binding.getContents();
            if (token != null) {
                NFCWriteFragment fragment = this.writeFragment;
                fragment.tokenInput.setText(token);
                // setText fires the fragment's watcher, which updates tokenText and clears any
                // error; the cursor is then moved to the end.
                fragment.tokenInput.setSelection(fragment.tokenInput.getText().length());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpDrawer();
        setToolbarTitle(R.string.view_main_options_write_nfc);
        // A retained fragment from before recreation is reused, and only a new one takes the
        // intent extras as its arguments.
        this.writeFragment = (NFCWriteFragment) getSupportFragmentManager().findFragmentByTag("nfc_write_fragment");
        if (this.writeFragment == null) {
            this.writeFragment = new NFCWriteFragment();
            this.writeFragment.setArguments(getIntent().getExtras());
        }
        // Retaining the fragment keeps state and tokenText across configuration changes.
        this.writeFragment.setRetainInstance(true);
        showFragment(this.writeFragment, "nfc_write_fragment", false, false);
    }
}
