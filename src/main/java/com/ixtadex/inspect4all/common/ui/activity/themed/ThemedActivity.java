package com.ixtadex.inspect4all.common.ui.activity.themed;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.incontrol.klepierre.R;

import app.ui.callback.BaseActivity;
import callback.StringAcceptor;
import androidx.core.content.ContextCompat;
import services.AppServices;
import app.theme.ColorPalette;
import app.theme.ThemeManager;

import java.util.Objects;

/**
 * Base for screens built on a toolbar, a tab bar and a fragment container. A subclass may return
 * another layout from getLayoutResId, but that layout must still hold themed_toolbar and
 * themed_tab_bar.
 */
public abstract class ThemedActivity extends BaseActivity implements StringAcceptor {

	@BindView( R.id.themed_toolbar )
	public Toolbar toolbar;

	@BindView( R.id.themed_tab_bar )
	public TabLayout tabBar;

	public ActionBar actionBar;

	@Override
	public void accept( String s ) {
		setToolbarTitle( s );
	}

	public void setToolbarTitle( int resource ) {
		setToolbarTitle( getResources().getString( resource ) );
	}

	public void setToolbarTitle( String text ) {
		SpannableString str = new SpannableString( text );
		// The span covers the whole text, so every character of the title is drawn in the theme's
		// white.
		str.setSpan( new ForegroundColorSpan( ThemeManager.INSTANCE.colors.white ), 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );

		// Needs setUpDrawer to have set actionBar. Before that, this throws a
		// NullPointerException.
		actionBar.setTitle( str );
	}

	/**
	 * @see #showFragment( Fragment, String, boolean, boolean )
	 */
	public void showFragment( Fragment fragment ) {
		showFragment( fragment, null, false, false );
	}

	/**
	 * Puts a fragment in the themed_container view.
	 *
	 * @param fragment   the fragment to show
	 * @param name       identifier to use if adding to backstack
	 * @param backstack  True if we're adding this fragment to the stack, otherwise false
	 * @param showTabBar true to show the tabbar
	 */
	public void showFragment( Fragment fragment, String name, boolean backstack, boolean showTabBar ) {
		// The tab bar is hidden unless asked for, and that includes every showFragment and
		// pushFragment call.
		tabBar.setVisibility( showTabBar ? View.VISIBLE : View.GONE );
		AppServices.replaceFragment( getSupportFragmentManager(), R.id.themed_container, fragment, name, null, backstack );
	}

	/**
	 * Pushes a fragment to the backstack and shows it
	 *
	 * @param fragment the fragment to show
	 */
	public void addFragment( Fragment fragment ) {
		// The class name is the backstack entry name, so two pushes of the same fragment class
		// share one name.
		showFragment( fragment, fragment.getClass().getName(), true, false );
	}

	/**
	 * Updates the TaskDescription with the app name, the launcher icon and the given color
	 *
	 * @param color the color to set
	 */
	public void updateTaskDescription( @ColorInt int color ) {
		String appName = getResources().getString( R.string.appName );
		Bitmap roundIcon = BitmapFactory.decodeResource( getResources(), R.mipmap.ic_launcher );
		setTaskDescription( new ActivityManager.TaskDescription( appName, roundIcon, color ) );
	}

	/**
	 * Hooks the actionbar up with the toolbar
	 */
	public void setupToolbar() throws InstantiationException {
		getDelegate().setSupportActionBar( toolbar );
		actionBar = getSupportActionBar();

		// Fails at once if the delegate gave no app bar, rather than at the first title or colour
		// update.
		Objects.requireNonNull( actionBar, "Unable to get actionbar, make sure to call setupToolbar()?" );
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setHomeButtonEnabled( true );
	}

	public void setUpDrawer() {
		try {
			Objects.requireNonNull( toolbar, "Toolbar is null. Make sure that the view is inflated and the XML has a toolbar defined." );
			// The order matters: applyTheme needs the actionBar that setupToolbar assigns.
			setupToolbar();
			applyTheme();
			setUpContent();
		}
		catch( InstantiationException ex ) {
			// Only InstantiationException is caught. The toolbar then stays unstyled and actionBar
			// may still be null. A null toolbar or app bar escapes this catch.
			Log.e( ThemedActivity.class.getSimpleName(), ex.getMessage(), ex );
		}
	}

	@Override
	public void onBackPressed() {
		// pop the backstack while we still can
		boolean isBackStackEmpty = getSupportFragmentManager().getBackStackEntryCount() <= 0;
		// Each press pops one fragment. Only an empty stack reaches the dispatcher.
		if( !isBackStackEmpty ) {
			FragmentManager manager = getSupportFragmentManager();
			manager.popBackStack();
		}
		else { // nothing left to pop, fall back to the default back handling
			getOnBackPressedDispatcher().onBackPressed();
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// The layout has to be set before binding, and binding has to happen before setUpDrawer,
		// which reads toolbar and tabBar.
		setContentView( getLayoutResId() );

		ButterKnife.bind( this, getWindow().getDecorView() );

		setUpDrawer();
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		ColorPalette colors = ThemeManager.INSTANCE.colors;

		// tint the menu item icons
		for( int i = 0; i < menu.size(); i++ ) {
			MenuItem item = menu.getItem( i );
			Drawable icon = item.getIcon();

			if( icon != null ) {
				// mutate() keeps the tint from reaching other users of the same drawable resource.
				icon.mutate().setColorFilter( colors.white, PorterDuff.Mode.SRC_ATOP );
			}
		}

		return super.onCreateOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch( item.getItemId() ) {
			case android.R.id.home:
				// Up behaves like back, so it pops a fragment first when one is stacked. The call
				// still falls through to super.
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected( item );
	}

	public void applyTheme() {
		Objects.requireNonNull( actionBar, "Actionbar is null, make sure to call setupActionBar()." );
		Window window = getWindow();
		ColorPalette colors = ThemeManager.INSTANCE.colors;

		// The status bar and the task description share secondaryVariant, while the navigation bar
		// uses primaryVariant.
		window.setStatusBarColor( colors.secondaryVariant );
		getWindow().setNavigationBarColor( colors.primaryVariant );
		updateTaskDescription( colors.secondaryVariant );

		actionBar.setBackgroundDrawable( new ColorDrawable( colors.secondary ) );
		getWindow().getDecorView().setBackgroundColor( colors.bodyBackground );

		// tint the back arrow
		Drawable back = ContextCompat.getDrawable( this, R.drawable.ic_arrow_back_black_24dp );
		// Tinted white to match the title text.
		back.setColorFilter( colors.white, PorterDuff.Mode.SRC_ATOP );
		actionBar.setHomeAsUpIndicator( back );
	}

	public void setUpContent() {
		tabBar.setBackgroundColor( ThemeManager.INSTANCE.colors.secondary );
		// Selected and unselected tabs share one colour, so the indicator is what marks the
		// selection.
		tabBar.setTabTextColors( ThemeManager.INSTANCE.colors.white, ThemeManager.INSTANCE.colors.white );
		tabBar.setSelectedTabIndicatorColor( ThemeManager.INSTANCE.colors.white );
	}

	/**
	 * Override point for a subclass layout, which must keep the views bound in
	 * ThemedActivity_ViewBinding.
	 */
	public int getLayoutResId() {
		return R.layout.activity_themed;
	}
}
