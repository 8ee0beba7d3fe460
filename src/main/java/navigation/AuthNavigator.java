package navigation;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;

/**
 * The launcher's navigation as its screens ask for it: each launcher fragment reports itself when
 * it starts and calls these to move on.
 */
public interface AuthNavigator {
    /** The fragment now shown. */
    void setFragment(Fragment fragment);

    /** Opens the e-mail and password sign-in. */
    void showSignIn();

    void showForgotPassword();

    /** Opens the QR code sign-in. */
    void showLoginQR();

    /** Signs the current account out (the switch-account screen's other choice). */
    void signOut();

    /** Goes on with the account already signed in. */
    void continueAsUser();

    /** A registration has ended with an account: go on as after a sign-in. */
    void navigateToLogin();

    /** The starter packs are loaded: let the user pick one. */
    void onRegistered();

    void onSignedIn();

    void onStarterPackSelected(IntroductionPackModel pack);
}
