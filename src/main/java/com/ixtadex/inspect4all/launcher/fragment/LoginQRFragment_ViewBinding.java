/*
 * Binds the login QR fragment's scanner field and sends taps on the login button to gotoLogin. It
 * must run during onCreateView, before onViewCreated starts decoding with that scanner.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.journeyapps.barcodescanner.BarcodeView;
import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class LoginQRFragment_ViewBinding implements Unbinder {

    public LoginQRFragment_ViewBinding(final LoginQRFragment fragment, View source) {
        View view;

        fragment.scanner = Utils.castView(
                Utils.findRequiredView(source, R.id.loginScanner, "field 'scanner'"), R.id.loginScanner, "field 'scanner'", BarcodeView.class);
        // Only a method is bound for this id, so the fragment keeps no reference to the button.
        view = Utils.findRequiredView(source, R.id.loginButton, "method 'gotoLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.gotoLogin();
            }
        });
    }

    /**
     * Leaves the scanner field and click listener in place.
     */
    @Override
    public void unbind() {
    }
}
