/*
 * Extends the standard drawer toggle so that opening the drawer also hides the soft keyboard of
 * whatever view in the host activity currently has focus. All other drawer behaviour comes from
 * the base class.
 */
package app.drawer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggle extends ActionBarDrawerToggle {

    /**
     * The activity whose focused view and input method service are used in onDrawerOpened.
     */
    public final DrawerBaseActivity hostActivity;

    public DrawerToggle(DrawerBaseActivity drawerActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.hostActivity = drawerActivity;
    }

    // called when the drawer has opened
    @Override
    public void onDrawerOpened(View drawerView) {
        // The base toggle's open handling runs first, and then the keyboard is hidden.
        super.onDrawerOpened(drawerView);
        // custom implementation: hide keyboard
        Activity activity = this.hostActivity;
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard step is skipped.
        if(view != null)
        {
            InputMethodManager inputMgr =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A flags value of 0 adds no extra conditions to the hide request.
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
