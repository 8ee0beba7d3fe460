/*
 * Receives a QR login result as untyped arguments and casts the first three to a success flag, a
 * message and a token. It then either signs in through the fragment's presenter or shows the
 * message and re-arms the scanner.
 */
package app.launcher;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.journeyapps.barcodescanner.BarcodeView;
import com.ixtadex.inspect4all.launcher.fragment.LoginQRFragment;

import java.util.Objects;

import kotlin.jvm.functions.Function4;

/**
 * Handles the result of a QR login:
 * <p>
 * - On success, hands over to the presenter.
 * - Otherwise, shows the message (if any) and resumes scanning.
 */
public final class LoginQrResultListener implements Function4 {

    public final LoginQRFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LoginQRFragment fragment = this.fragment;
        Boolean success = (Boolean) obj;
        String message = (String) obj2;
        String token = (String) obj3;
        Objects.requireNonNull(fragment);
        // Sign-in needs both a true flag and a non-null token; a true flag without a token is
        // handled as a failure.
        if (success && token != null) {

            fragment.presenter.onSignedIn();

        } else {

            if (message != null) {
                View view = fragment.getView();
                if (view != null) {
                    // A duration of 0 is Snackbar's long duration.
                    Snackbar.make(view, message, 0).show();
                }
            }
            BarcodeView scanner = fragment.scanner;
            // decodeSingle scans for one more code and reports it to the fragment, so each failed
            // attempt re-arms the scanner once.
            scanner.decodeSingle(fragment);
        }
        return null;
    }

    public LoginQrResultListener(LoginQRFragment loginQRFragment) {
        this.fragment = loginQRFragment;
    }
}
