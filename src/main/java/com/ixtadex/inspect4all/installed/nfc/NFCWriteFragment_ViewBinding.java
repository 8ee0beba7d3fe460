/*
 * Assigns NFCWriteFragment's view fields from the inflated layout and routes clicks on the scan
 * button and the write container to its handlers. Utils throws if a required id is missing or a
 * view has the wrong type, so the layout must define all seven ids. Both click listeners debounce,
 * dropping repeat taps until the main thread has handled the first one.
 */
package com.ixtadex.inspect4all.installed.nfc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class NFCWriteFragment_ViewBinding implements Unbinder {
    public NFCWriteFragment_ViewBinding(NFCWriteFragment target, View source) {
        target.tokenInput = Utils.castView(Utils.findRequiredView(source, R.id.nfc_input_token, "field 'tokenInput'"), R.id.nfc_input_token, "field 'tokenInput'", EditText.class);
        target.nfcStatus = Utils.castView(Utils.findRequiredView(source, R.id.nfc_status, "field 'nfcStatus'"), R.id.nfc_status, "field 'nfcStatus'", TextView.class);
        target.iconAwait = Utils.castView(Utils.findRequiredView(source, R.id.nfc_status_icon_await, "field 'iconAwait'"), R.id.nfc_status_icon_await, "field 'iconAwait'", ImageView.class);
        target.iconFailed = Utils.castView(Utils.findRequiredView(source, R.id.nfc_status_icon_failed, "field 'iconFailed'"), R.id.nfc_status_icon_failed, "field 'iconFailed'", ImageView.class);
        target.iconSuccess = Utils.castView(Utils.findRequiredView(source, R.id.nfc_status_icon_success, "field 'iconSuccess'"), R.id.nfc_status_icon_success, "field 'iconSuccess'", ImageView.class);

        // The scan button has no field and is looked up only to attach its click handler.
        Utils.findRequiredView(source, R.id.nfc_scan_qr_barcode, "method 'onQrBarcodeClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onQrBarcodeClicked();
            }
        });
        // Clicking the container is how a user retries after a finished write.
        Utils.findRequiredView(source, R.id.nfc_write_container, "method 'onNFCWriteContainerClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNFCWriteContainerClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
