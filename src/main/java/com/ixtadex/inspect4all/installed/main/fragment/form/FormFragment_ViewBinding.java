/*
 * Connects FormFragment's view fields and handlers to the views of its inflated layout. Each view
 * is found by id with findRequiredView, which fails with the quoted field description when the id
 * is absent, and is then cast to the field's type with castView. The search text field gets a
 * TextWatcher that passes every change to updateQuery. The add button, the banner and the banner
 * buttons get debounced click listeners that call the matching fragment methods.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.incontrol.klepierre.R;

public class FormFragment_ViewBinding implements Unbinder {
	
	public FormFragment_ViewBinding(final FormFragment target, View view) {
		target.searchContainer = Utils.castView(Utils.findRequiredView(view, R.id.search_bar, "field 'searchContainer'"), R.id.search_bar, "field 'searchContainer'", LinearLayout.class);
		// The view is found once and stored in v so that the same instance serves both the field
		// and the text listener; the description names both, to make a missing-id error clear.
		View v = Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.search_bar_query, "field 'query' and method 'updateQuery'");
		target.query = Utils.castView(v, com.ixtadex.incontrol.klepierre.R.id.search_bar_query, "field 'query'", EditText.class);
		// Only onTextChanged does anything; the other two callbacks are required by the interface
		// and are left empty.
		TextWatcher textwatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change, including one made in code, reaches updateQuery and restarts the
				// form query.
				target.updateQuery(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) v).addTextChangedListener(textwatcher);
		// The spinner is bound even though onViewCreated hides its container.
		target.order = Utils.castView(Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.search_bar_order, "field 'order'"), com.ixtadex.incontrol.klepierre.R.id.search_bar_order, "field 'order'", Spinner.class);
		target.forms = Utils.castView(Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.form_grid, "field 'forms'"), com.ixtadex.incontrol.klepierre.R.id.form_grid, "field 'forms'", RecyclerView.class);
		target.swipeRefresh = Utils.castView(Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.form_refresh, "field 'swipeRefresh'"), com.ixtadex.incontrol.klepierre.R.id.form_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
		v = Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.form_add, "field 'add' and method 'openTemplateStore'");
		target.add = Utils.castView(v, com.ixtadex.incontrol.klepierre.R.id.form_add, "field 'add'", ThemedFloatingActionButton.class);
		
		// ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
		// one has been handled, so a double tap opens the template store once.
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.openTemplateStore();
			}
		});
		
		v = Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.banner_whats_new_close_button, "field 'bannerCloseButton' and method 'closeBanner'");
		target.bannerCloseButton = Utils.castView(v, com.ixtadex.incontrol.klepierre.R.id.banner_whats_new_close_button, "field 'bannerCloseButton'", ImageButton.class);
		// Clicks on the close button go to closeBanner, which hides the banner without opening the
		// changelog.
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.closeBanner();
			}
		});
		
		// The whole banner is clickable and opens the what's-new screen; the close button inside
		// it has its own listener above.
		v = Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.banner_whats_new, "field 'banner' and method 'openWhatsNew'");
		target.banner = Utils.castView(v, com.ixtadex.incontrol.klepierre.R.id.banner_whats_new, "field 'banner'", ConstraintLayout.class);
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.openWhatsNew();
			}
		});
		
		target.bannerVersionLabel = Utils.castView(Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.banner_whats_new_version_label, "field 'bannerVersionLabel'"), com.ixtadex.incontrol.klepierre.R.id.banner_whats_new_version_label, "field 'bannerVersionLabel'", TextView.class);
		target.ratingBanner = Utils.castView(Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.banner_rating, "field 'ratingBanner'"), com.ixtadex.incontrol.klepierre.R.id.banner_rating, "field 'ratingBanner'", ConstraintLayout.class);
		// Each rating banner control is bound in the same way: find the view, cast it to the
		// field's type, then attach a debounced listener that calls the fragment's handler, which
		// forwards to the view model.
		v = Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.banner_rating_dismiss_button, "field 'ratingBannerDismissButton' and method 'onRatingBannerDismissedClicked'");
		target.ratingBannerDismissButton = Utils.castView(v, com.ixtadex.incontrol.klepierre.R.id.banner_rating_dismiss_button, "field 'ratingBannerDismissButton'", ImageButton.class);
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRatingBannerDismissedClicked();
			}
		});
		
		target.ratingBannerQuestionTextView = Utils.castView(Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.banner_rating_question_text_view, "field 'ratingBannerQuestionTextView'"), com.ixtadex.incontrol.klepierre.R.id.banner_rating_question_text_view, "field 'ratingBannerQuestionTextView'", TextView.class);
		v = Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.banner_rating_positive_button, "field 'ratingBannerPositiveButton' and method 'onRatingBannerPositiveClicked'");
		target.ratingBannerPositiveButton = Utils.castView(v, com.ixtadex.incontrol.klepierre.R.id.banner_rating_positive_button, "field 'ratingBannerPositiveButton'", Button.class);
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRatingBannerPositiveClicked();
			}
		});
		
		
		// The negative choice is a TextView, but it receives a click listener just like the
		// buttons.
		v = Utils.findRequiredView(view, com.ixtadex.incontrol.klepierre.R.id.banner_rating_negative_text_view, "field 'ratingBannerNegativeTextView' and method 'onRatingBannerNegativeClicked'");
		target.ratingBannerNegativeTextView = Utils.castView(v, com.ixtadex.incontrol.klepierre.R.id.banner_rating_negative_text_view, "field 'ratingBannerNegativeTextView'", TextView.class);
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRatingBannerNegativeClicked();
			}
		});
	}
	
	@Override
	public void unbind() {
	}
}
