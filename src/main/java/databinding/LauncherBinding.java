/*
 * Gives the launcher screen typed access to its login and register buttons, its progress bar, its
 * image slider with tab dots, its logo and its slider container. inflate inflates the launcher
 * layout and passes the root to bind. bind looks up each child id, throws on the first one
 * missing, then casts each view to its field type. The resulting object is immutable.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.incontrol.klepierre.R;

/**
 * View binding of launcher (the onboarding screen).
 */
public final class LauncherBinding implements ViewBinding {
    /**
     * Root of the layout; bind requires the view it receives to be a LinearLayout.
     */
    public final LinearLayout rootView;
    public final Button loginButton;
    public final Button registerButton;
    public final ProgressBar registerProgressBar;
    public final ViewPager imageSlider;
    public final TabLayout tabDots;
    public final ImageView logoOnly;
    public final LinearLayout sliderLayout;

    public LauncherBinding(LinearLayout rootView, Button loginButton, Button registerButton, ProgressBar registerProgressBar,
                           ViewPager imageSlider, TabLayout tabDots, ImageView logoOnly, LinearLayout sliderLayout) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.registerProgressBar = registerProgressBar;
        this.imageSlider = imageSlider;
        this.tabDots = tabDots;
        this.logoOnly = logoOnly;
        this.sliderLayout = sliderLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LauncherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, and attaching is done separately below, so the same
        // call works when attachToParent is false and parent is null.
        View root = inflater.inflate(R.layout.launcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LauncherBinding bind(View rootView) {
        // The position of each id decides which views slot is cast to which field; for example,
        // views[3] must be the ViewPager imageSlider.
        int[] ids = {R.id.loginButton, R.id.registerButton, R.id.registerProgressBar, R.id.imageSlider, R.id.tabDots, R.id.logoOnly, R.id.sliderLayout};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // A view of the wrong type under a listed id throws ClassCastException here.
        return new LauncherBinding((LinearLayout) rootView, (Button) views[0], (Button) views[1], (ProgressBar) views[2],
                (ViewPager) views[3], (TabLayout) views[4], (ImageView) views[5], (LinearLayout) views[6]);
    }
}
