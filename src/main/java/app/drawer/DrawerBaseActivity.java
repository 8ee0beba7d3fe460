/*
 * Sets up a navigation drawer for the activities that subclass this one. It supplies the drawer
 * layout resource and, on a fresh create, calls setupToolbar, setUpDrawerToggle, applyTheme and
 * setUpContent in that order. The drawer layout and toggle found during setup are kept in public
 * fields. Open, close and back-press handling use those fields, all on the start edge. Theming
 * takes window, action bar and decor colours from the shared ThemeManager instance and then
 * resyncs the toggle.
 */
package app.drawer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentManager;

import app.theme.ThemeManager;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import java.util.Objects;

/**
 * This base-Activity extending from {@link ThemedActivity} defines a generic drawer layout.
 */
public abstract class DrawerBaseActivity extends ThemedActivity {

    /**
     * Assigned in setUpDrawerToggle. closeDrawer, isDrawerOpen and openDrawer dereference it, so
     * they may only be called after that method has run.
     */
    public DrawerLayout drawerLayout;
    /**
     * Holds a DrawerToggle bound to this activity. applyTheme calls syncState on it, so it must be
     * set before theming.
     */
    public ActionBarDrawerToggle drawerToggle;


    /**
     * Every subclass inflates this layout, so it has to contain the themed_drawer_container view
     * that setUpDrawerToggle looks up.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_themed_drawer;
    }

    @Override
    public void setUpDrawer() {
        try {

            // Order matters: applyTheme requires actionBar from setupToolbar and calls syncState() on
            // the toggle from setUpDrawerToggle.
            Objects.requireNonNull(this.toolbar, "Toolbar is null. Make sure that the view is inflated and the XML has a toolbar defined.");
            setupToolbar();
            setUpDrawerToggle();
            this.applyTheme();
           setUpContent();

        } catch (InstantiationException ex) {
            // An InstantiationException from any of these steps is only logged. The steps after
            // the failing one are skipped and the activity keeps running without them.
            Log.e("ThemedActivityDrawer", ex.getMessage(), ex);
        }
    }



    /**
     * Looks up the drawer container, wraps it in a DrawerToggle tied to the toolbar, and registers
     * that toggle as the drawer's listener so open and close events reach it. The method is final,
     * so subclasses cannot change this wiring.
     */
    public final void setUpDrawerToggle() {
        DrawerLayout drawerLayout = findViewById(R.id.themed_drawer_container);

        this.drawerLayout = drawerLayout;
        // The field is assigned before this check, so a missing view leaves it null and this line
        // throws with the hint message.
        Objects.requireNonNull(drawerLayout, "DrawerLayout is null, make sure that a drawerLayout has been defined in XML.");
        // The activity is passed twice: once as the host that DrawerToggle keeps for hiding the
        // keyboard, and once as the Activity the base toggle needs.
        drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar, R.string.view_main_navigation_drawer_open, R.string.view_main_navigation_drawer_close);
        // register the toggle as drawer listener
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        ActionBarDrawerToggle drawerToggle = this.drawerToggle;
        // Keeps the toolbar icon fixed instead of animating it while the drawer slides.
        drawerToggle.setDrawerSlideAnimationEnabled(false);

        // Makes the toolbar indicator match whether the drawer is currently open or closed.
        drawerToggle.syncState();
    }



    @Override
    public void onBackPressed() {
        // first try closing an open drawer, then back navigation, then default handling
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) { // is other stuff in the backstack?
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Removes only the top entry; the fragment manager queues the pop and carries it out
            // asynchronously.
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void applyTheme() {

        Objects.requireNonNull(this.actionBar, "ActionBar is null, call SetupActionBar() to setup.");
        // The status bar and the recent-apps task description share secondaryVariant, while the
        // navigation bar takes primaryVariant.
        this.getWindow().setStatusBarColor(ThemeManager.INSTANCE.colors.secondaryVariant);
        this.getWindow().setNavigationBarColor(ThemeManager.INSTANCE.colors.primaryVariant);
        this.updateTaskDescription(ThemeManager.INSTANCE.colors.secondaryVariant);

        // The action bar gets the plain secondary colour, and the window's decor view is filled
        // with bodyBackground behind all content.
        this.actionBar.setBackgroundDrawable(new ColorDrawable(ThemeManager.INSTANCE.colors.secondary));
        this.getWindow().getDecorView().setBackgroundColor(ThemeManager.INSTANCE.colors.bodyBackground);
        // Resyncs the indicator after the action bar's background has changed.
        drawerToggle.syncState();
    }


    /**
     * All three drawer helpers act on the drawer at GravityCompat.START, which is the left edge in
     * left-to-right layouts and the right edge in right-to-left ones.
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }


    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }


    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }


    /**
     * A restored instance returns right after the superclass call. So setUpDrawer and the focus
     * setup below run only when savedInstanceState is null, that is, on a first create.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // initiate drawer
        setUpDrawer();
        // Allow EditText to lose focus by assigning the parent focus to the android.R.id.content
        View mainView = this.findViewById(android.R.id.content);
        mainView.setFocusable(true);
        mainView.setFocusableInTouchMode(true);
    }


}
