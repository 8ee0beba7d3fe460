/*
 * Bundles the views of launcher_switch_account: the token-login and stay-logged-in buttons, and
 * the account row with its email text and image. All fields are final and filled only through the
 * constructor, which keeps each reference as given without checking it.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of launcher_switch_account (SwitchAccountFragment finds the views).
 */
public final class LauncherSwitchAccountBinding implements ViewBinding {
    /**
     * The layout root, which getRoot returns as the binding's top-level view.
     */
    public final LinearLayout rootView;
    public final Button loginWithTokenButton;
    public final Button stayLoggedInButton;
    public final LinearLayout switchAccountLayout;
    public final TextView switchAccountEmail;
    public final ImageView switchAccountImage;

    public LauncherSwitchAccountBinding(LinearLayout rootView, Button loginWithTokenButton, Button stayLoggedInButton,
                                        LinearLayout switchAccountLayout, TextView switchAccountEmail, ImageView switchAccountImage) {
        this.rootView = rootView;
        this.loginWithTokenButton = loginWithTokenButton;
        this.stayLoggedInButton = stayLoggedInButton;
        this.switchAccountLayout = switchAccountLayout;
        this.switchAccountEmail = switchAccountEmail;
        this.switchAccountImage = switchAccountImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
