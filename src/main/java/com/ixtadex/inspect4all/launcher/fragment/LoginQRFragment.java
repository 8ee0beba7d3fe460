/*
 * Login screen that scans a QR code and signs the user in with the token it holds. onCreateView
 * inflates the layout and binds the scanner; onViewCreated then asks the scanner for one decode;
 * onResume and onPause start and stop the camera feed. The decoded text goes to a
 * LoginByTokenTask, whose outcome is reported to a LoginQrResultListener built around this
 * fragment. The bound button instead hands off to the sign-in screen through the presenter, which
 * this class never assigns.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.ixtadex.incontrol.klepierre.R;

import navigation.AuthNavigator;
import app.base.ExtendedFragment;
import app.async.task.LoginByTokenTask;
import app.launcher.LoginQrResultListener;

import java.util.List;

public class LoginQRFragment extends ExtendedFragment implements BarcodeCallback {
    public static final int scanState = 0;
    public AuthNavigator presenter;
    @BindView(R.id.loginScanner)
    public BarcodeView scanner;

    public LoginQRFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera while hidden; onResume restarts it, and the pending single decode
        // carries on.
        this.scanner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.scanner.resume();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> items) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // decodeSingle delivers at most one result to barcodeResult and then stops decoding, so
        // another attempt needs another call.
        this.scanner.decodeSingle(this);
    }

    @OnClick
    public void gotoLogin() {
        this.presenter.showSignIn();
    }

    @Override
    public void barcodeResult(BarcodeResult res) {
        // The whole QR text is used as the login token without parsing or trimming.
        String token = res.getText();
        new LoginByTokenTask(requireContext(), token, new LoginQrResultListener(this)).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.launcher_login_qr, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
