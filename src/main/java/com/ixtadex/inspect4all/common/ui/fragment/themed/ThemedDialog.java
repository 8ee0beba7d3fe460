/*
 * Dialog fragment that takes its title, message, button labels and icon from its argument bundle
 * and colours its header, footer and buttons from the shared theme palette. onCreate copies the
 * arguments into fields, onCreateView inflates themed_dialog and binds its views, and
 * onViewCreated fills in or hides each part. Integer.MIN_VALUE marks an absent resource id
 * throughout. Button presses go to listener fields that callers assign directly, and the close
 * icon counts as a negative press followed by dismiss.
 */
package com.ixtadex.inspect4all.common.ui.fragment.themed;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;

import app.json.ViewStyler;
import app.theme.ColorPalette;
import app.theme.ThemeManager;

public class ThemedDialog extends DialogFragment {
	public interface ThemedDialogListener {
		void onClick( ThemedDialog dialog );
	}

	@BindView( R.id.themed_dialog_icon )
	public ImageView icon;

	@BindView( R.id.themed_dialog_header )
	public RelativeLayout header;

	@BindView( R.id.themed_dialog_title )
	public TextView title;

	@BindView( R.id.themed_dialog_content_container )
	public ScrollView scrollContent;

	@BindView( R.id.themed_dialog_text )
	public TextView text;

	@BindView( R.id.themed_dialog_footer )
	public RelativeLayout footer;

	@BindView( R.id.themed_dialog_footer_positive )
	public Button positive;

	@BindView( R.id.themed_dialog_footer_negative )
	public Button negative;

	/**
	 * Runs after the superclass dismiss handling, whatever path leads to onDismiss.
	 */
	public DialogInterface.OnDismissListener dismissListener;

	/**
	 * Resource ids. Integer.MIN_VALUE means unset because onCreate uses it as the bundle default.
	 */
	public int titleRes;
	public int messageRes;
	public int positiveRes;
	public int negativeRes;
	public int positiveIconRes;

	/**
	 * Literal text that onCreate reads only when the matching resource id is unset.
	 */
	public String titleText;
	public String messageText;

	/**
	 * When true, the positive button takes the purple palette colour instead of secondary.
	 */
	public boolean useAltPositive = false;

	/**
	 * These are not stored in the arguments, so a fragment the system recreates has them null
	 * until they are assigned again.
	 */
	public ThemedDialogListener positiveListener;
	public ThemedDialogListener negativeListener;

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
		// The header is hidden only when neither an id nor text was given, and an id wins over
		// text. Example: with title set, title_text is never read, so titleText stays null.
		if( titleRes == Integer.MIN_VALUE && titleText == null ) {
			header.setVisibility( View.GONE );
		} else {
			if( titleRes != Integer.MIN_VALUE ) {
				title.setText( titleRes );
			} else {
				title.setText( titleText );
			}
		}

		if( messageRes == Integer.MIN_VALUE && messageText == null ) {
			scrollContent.setVisibility( View.GONE );
		} else {
			if( messageRes != Integer.MIN_VALUE ) {
				text.setText( messageRes );
			} else {
				text.setText( messageText );
			}
		}

		// A button stays visible if it has either a label id or a listener. With only a listener,
		// it keeps the label from the layout.
		if( positiveRes == Integer.MIN_VALUE && positiveListener == null ) {
			positive.setVisibility( View.GONE );
		} else if( positiveRes != Integer.MIN_VALUE ) {
			positive.setText( positiveRes );
		}

		if( negativeRes == Integer.MIN_VALUE && negativeListener == null ) {
			negative.setVisibility( View.GONE );
		} else if( negativeRes != Integer.MIN_VALUE ) {
			negative.setText( negativeRes );
		}

		// The icon goes on the start edge, so it follows the layout direction.
		if( positiveIconRes != Integer.MIN_VALUE ) {
			positive.setCompoundDrawablesRelativeWithIntrinsicBounds( positiveIconRes, 0, 0, 0 );
		}

		Window window = getDialog().getWindow();

		if( window != null ) {
			// Clearing the window background and then setting a transparent one leaves the window
			// drawing nothing behind the layout.
			window.setBackgroundDrawable( null );
			window.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		}

		ColorPalette colors = ThemeManager.INSTANCE.colors;
		ViewStyler.style( header, colors.primaryAlias );
		ViewStyler.style( footer, colors.yellow );
		if( useAltPositive ) {
			ViewStyler.style( positive, ThemeManager.INSTANCE.colors.purple );
		} else {
			ViewStyler.style( positive, colors.secondary );
		}
		ViewStyler.style( negative, colors.border );
	}

	@OnClick
	public void onCloseClick() {
		// Treat close as Cancel
		onNegativeClick();
		// The negative listener runs first. The dismiss then reaches onDismiss and through it
		// dismissListener.
		dismiss();
	}

	@Override
	public void onDismiss( DialogInterface dialog ) {
		super.onDismiss( dialog );

		if( dismissListener != null ) {
			dismissListener.onDismiss( dialog );
		}
	}

	@OnClick
	public void onNegativeClick() {
		if( negativeListener != null ) {
			negativeListener.onClick( this );
		}
	}

	@OnClick
	public void onPositiveClick() {

		if( positiveListener != null ) {
			positiveListener.onClick( this );
		}
	}

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// The arguments must be present; a dialog created without them fails on the first getInt.
		Bundle args = getArguments();

		// Missing keys fall back to Integer.MIN_VALUE. A text key is read only when its id is
		// absent, so an id always takes precedence.
		titleRes = args.getInt( "title", Integer.MIN_VALUE );
		if( titleRes == Integer.MIN_VALUE ) {
			titleText = args.getString( "title_text" );
		}
		messageRes = args.getInt( "message", Integer.MIN_VALUE );
		if( messageRes == Integer.MIN_VALUE ) {
			messageText = args.getString( "message_text" );
		}
		// Button labels and the positive icon have no text fallback; only ids are read.
		positiveRes = args.getInt( "positive", Integer.MIN_VALUE );
		negativeRes = args.getInt( "negative", Integer.MIN_VALUE );
		positiveIconRes = args.getInt( "positive_icon", Integer.MIN_VALUE );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// inflate our layout
		View view = inflater.inflate( R.layout.themed_dialog, container, false );

		// bind for event handlers
		ButterKnife.bind( this, view );

		return view;
	}
}
