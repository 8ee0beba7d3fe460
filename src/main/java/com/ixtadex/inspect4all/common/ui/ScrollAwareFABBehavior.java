/*
 * CoordinatorLayout behavior for a FloatingActionButton. It hides the button while nested content
 * scrolls toward its end and shows it again when scrolling goes back, reacting only to vertical
 * scrolls.
 */
package com.ixtadex.inspect4all.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import behavior.ShowHideListener;

/**
 * Behavior that hides the FAB when the user is scrolling down
 */
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

	/**
	 * This two-argument signature lets the behavior be declared from layout XML; both arguments go
	 * unused.
	 */
	public ScrollAwareFABBehavior( Context context, AttributeSet attrs ) {
		super();
	}

	@Override
	public boolean onStartNestedScroll( CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes ) {
		// This is an equality test on the axes bitmask, so a scroll that reports horizontal and
		// vertical together is not claimed.
		return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
	}

	@Override
	public void onNestedScroll( CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed ) {

		// Only the consumed vertical distance counts. The visibility checks mean each scroll step
		// calls hide or show only when the state actually has to change.
		if( dyConsumed > 0 && fab.getVisibility() == View.VISIBLE ) {
			fab.hide( new ShowHideListener( this ) );
		}
		else if( dyConsumed < 0 && fab.getVisibility() != View.VISIBLE ) {
			fab.show();
		}
	}
}
