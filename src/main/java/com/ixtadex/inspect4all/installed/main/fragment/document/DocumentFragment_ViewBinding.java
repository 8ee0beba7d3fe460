/*
 * Wires the document screen's views to DocumentFragment. Each required view is found by id, cast
 * to its field type and stored on the target, and the interactive ones get listeners that call the
 * matching fragment method. The search field sends every text change to updateQuery, and the order
 * spinner sends the selected position to updateOrder. The ascending icon and the three
 * rating-banner controls send their clicks to the fragment. These handlers use the fragment's
 * adapter and viewModel, which must exist before the first event arrives.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ixtadex.incontrol.klepierre.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DocumentFragment_ViewBinding implements Unbinder {

    public DocumentFragment_ViewBinding(final DocumentFragment target, View view) {

        // The description names both the field and the handler, so a layout without this id
        // reports which binding failed.
        View query = Utils.findRequiredView(view, R.id.search_bar_query, "field 'query' and method 'updateQuery'");
        target.query = Utils.castView(query, R.id.search_bar_query, "field 'query'", EditText.class);
        // Only onTextChanged does any work, and the other two callbacks are left empty because
        // TextWatcher requires them.
        TextWatcher viewSource = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The new text arrives as a CharSequence, and updateQuery turns it into a String.
                target.updateQuery(text);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) query).addTextChangedListener(viewSource);

        View ascending = Utils.findRequiredView(view, R.id.search_bar_ascending, "field 'ascending' and method 'changeAscendingState'");
        target.ascending = Utils.castView(ascending, R.id.search_bar_ascending, "field 'ascending'", ImageView.class);
        // A debounced click flips the sort direction once per tap, even if the icon is tapped
        // twice in quick succession.
        ascending.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeAscendingState();
            }
        });

        View order = Utils.findRequiredView(view, R.id.search_bar_order, "field 'order' and method 'updateOrder'");
        target.order = Utils.castView(order, R.id.search_bar_order, "field 'order'", Spinner.class);
        ((AdapterView<?>) order).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // A spinner reports its initial selection once its adapter is set and it is laid
                // out, so updateOrder runs once even if the user never touches it.
                target.updateOrder(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // swipeRefresh and documents are bound as fields only, and DocumentFragment attaches their
        // refresh listener and adapter itself.
        target.swipeRefresh = Utils.castView(Utils.findRequiredView(view, R.id.document_refresh, "field 'swipeRefresh'"), R.id.document_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.documents = Utils.castView(Utils.findRequiredView(view, R.id.document_list, "field 'documents'"), R.id.document_list, "field 'documents'", RecyclerView.class);

        // The banner container is bound as a field only, with no listener.
        target.ratingBanner = Utils.castView(
                Utils
                        .findRequiredView(view, R.id.banner_rating, "field 'ratingBanner'"), R.id.banner_rating, "field 'ratingBanner'", ConstraintLayout.class);

        View ratingBannerDismissButton = Utils.
                findRequiredView(view, R.id.banner_rating_dismiss_button, "field 'ratingBannerDismissButton' and method 'onRatingBannerDismissedClicked'");
        target.ratingBannerDismissButton = Utils.
                castView(ratingBannerDismissButton, R.id.banner_rating_dismiss_button, "field 'ratingBannerDismissButton'", ImageButton.class);
        // Each of the three banner controls gets its own listener, and each calls a different
        // fragment method that forwards to the view model.
        ratingBannerDismissButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRatingBannerDismissedClicked();
            }
        });

        // The question text is bound as a field only, with no listener.
        target.ratingBannerQuestionTextView = Utils.
                castView(Utils
                        .findRequiredView(view, R.id.banner_rating_question_text_view, "field 'ratingBannerQuestionTextView'"),
                        R.id.banner_rating_question_text_view, "field 'ratingBannerQuestionTextView'", TextView.class);

        View ratingBannerPositiveButton = Utils
                .findRequiredView(view, R.id.banner_rating_positive_button, "field 'ratingBannerPositiveButton' and method 'onRatingBannerPositiveClicked'");
        target.ratingBannerPositiveButton = Utils
                .castView(ratingBannerPositiveButton, R.id.banner_rating_positive_button, "field 'ratingBannerPositiveButton'", Button.class);
        ratingBannerPositiveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRatingBannerPositiveClicked();
            }
        });

        View ratingBannerNegativeTextView = Utils
                .findRequiredView(view, R.id.banner_rating_negative_text_view, "field 'ratingBannerNegativeTextView' and method 'onRatingBannerNegativeClicked'");
        target.ratingBannerNegativeTextView = Utils
                .castView(ratingBannerNegativeTextView, R.id.banner_rating_negative_text_view, "field 'ratingBannerNegativeTextView'", TextView.class);
        // Although it is a TextView, the negative option is clickable through this listener.
        ratingBannerNegativeTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRatingBannerNegativeClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
