/*
 * Shows the forms as a grid that the user can search, refresh by swiping and open, with a
 * what's-new banner and a rating banner driven by WhatsNewViewModel. onCreate restores the search
 * text and sizes the grid columns from the screen width. onViewCreated then wires the adapter,
 * starts the form query from buildQuery and starts the organization loader; the loader's result
 * arrives in showLoaderData and is kept in organization. Each edit in the search field rebuilds
 * the query and restarts the adapter's query. The organization decides whether the add button and
 * its label appear, and onUriChanged reloads it when an organization URI changes.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tracking.AnalyticsTracker;

import animators.InterpolatedItemAnimator;

import app.cache.FileDao;
import app.cache.QueryHelper;
import app.cache.SelectBuilder;
import app.drawer.DrawerBaseActivity;
import app.image.ImageProcessingTask;
import app.theme.ColorPalette;
import app.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.NewDraftActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;
import com.ixtadex.inspect4all.whatsnew.WhatsNewActivity;

import query.CursorQuery;

import entity.FormEntity;

import form.FormRefreshListener;
import form.SpacingItemDecoration;

import androidx.loader.app.LoaderManager;

import com.getkeepsafe.taptargetview.TapTarget;


import loader.LoaderFragment;

import model.DocumentCursor;

import contract.OrganizationContract;

import ordering.OrderedQuery;
import sql.SqlCondition;

import contracts.FormContract;

import services.AppServices;

import content.querybuilder.QueryStep;

import steps.TutorialSteps;

import sync.SyncEvent;

import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;

public class FormFragment extends LoaderFragment implements DraftSelectCallback<FormEntity>, FormViewHolder.FormItemListener {

    /**
     * Used as the start index of the holder loop in onResume.
     */
    public static final int DEFAULT_VALUE = 0;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.form_grid) public RecyclerView forms;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.form_refresh) public SwipeRefreshLayout swipeRefresh;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.search_bar_order) public Spinner order;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.search_bar_query) public EditText query;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.form_add) public ThemedFloatingActionButton add;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.search_bar) public LinearLayout searchContainer;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.banner_whats_new_close_button) public ImageButton bannerCloseButton;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.banner_whats_new) public ConstraintLayout banner;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.banner_whats_new_version_label) public TextView bannerVersionLabel;
    /**
     * Starts at 4 but is replaced in onCreate by a count based on screen width, and is read in
     * onViewCreated when the GridLayoutManager is built, so it must be set before the view exists.
     */
    public int spanCount = 4;
    public FormAdapter adapter;
    /**
     * Current search text; an empty value means buildQuery adds no name filter. It is saved under
     * "query" and restored in onCreate, so a recreated fragment queries with the same filter.
     */
    public String searchQuery = "";
    /**
     * Stays null until the organization loader delivers a cursor; while it is null, showTutorial
     * hides the add button and its label.
     */
    public DocumentCursor organization;
    /**
     * Set by either tutorial branch of showTutorial, so later calls from onViewCreated and from
     * each loader delivery do not prepare the tutorial again.
     */
    public boolean tutorialShown = false;

    @BindView(com.ixtadex.incontrol.klepierre.R.id.banner_rating) public ConstraintLayout ratingBanner;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.banner_rating_dismiss_button) public ImageButton ratingBannerDismissButton;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.banner_rating_question_text_view) public TextView ratingBannerQuestionTextView;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.banner_rating_negative_text_view) public TextView ratingBannerNegativeTextView;
    @BindView(com.ixtadex.incontrol.klepierre.R.id.banner_rating_positive_button) public Button ratingBannerPositiveButton;

    /**
     * Assigned in onViewCreated; onResume and the banner click handlers use it, so they depend on
     * the view having been created first.
     */
    public WhatsNewViewModel viewModel;

    @Override
    public void onResume() {
        super.onResume();
        // Update existing holders that are still visible
        for (int i = DEFAULT_VALUE; i < adapter.getItemCount(); i++) {
            FormViewHolder formViewHolder = (FormViewHolder) forms.findViewHolderForAdapterPosition(i);
            if (formViewHolder != null) {
                formViewHolder.applyStyle();
            }
        }

        // When the value is true, the grid's top margin grows by the banner height so the banner
        // does not cover the first row, and the banner's text and colors are filled from the
        // current palette.
        viewModel.shouldShowRatingBanner.observe(this, (Boolean shouldShow) -> {
            if (shouldShow) {
                ((ViewGroup.MarginLayoutParams) forms.getLayoutParams()).topMargin = (int) getResources().getDimension(com.ixtadex.incontrol.klepierre.R.dimen.banner_height);
                ratingBanner.setVisibility(View.VISIBLE);
                ColorPalette colors = ThemeManager.INSTANCE.colors;
                ratingBannerQuestionTextView.setText(getString(com.ixtadex.incontrol.klepierre.R.string.rate_us_question, getString(com.ixtadex.incontrol.klepierre.R.string.app_name)));
                ratingBannerQuestionTextView.setTextColor(colors.primary);
                ratingBannerPositiveButton.setBackgroundColor(colors.green);
                ratingBannerPositiveButton.setTextColor(colors.white);
                ratingBannerPositiveButton.setText(com.ixtadex.incontrol.klepierre.R.string.rating_positive);
                ratingBannerNegativeTextView.setText(com.ixtadex.incontrol.klepierre.R.string.rating_negative);
                ratingBannerNegativeTextView.setTextColor(colors.blue);
                ratingBannerDismissButton.setImageResource(com.ixtadex.incontrol.klepierre.R.drawable.ic_close);
                ratingBannerDismissButton.setColorFilter(colors.primary);

            } else {
                ratingBanner.setVisibility(View.GONE);
            }
        });

        // Runs ImageProcessingTask on a new thread so that it does not block the main thread
        // during resume.
        new Thread(new ImageProcessingTask(viewModel, getActivity())).start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same "query" key that onCreate reads back.
        outState.putString("query", searchQuery);
    }

    @Override
    public void onSyncThreadUpdate(SyncEvent event) {
        // Only a finished sync event stops the refresh spinner that the swipe gesture started.
        if (event.isFinished()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onUriChanged(Uri uri) {
        // A content change can be reported while the fragment is not attached to an activity;
        // returning here avoids restarting a loader without a host.
        if (!isAdded()) {
            return;
        }
        // Only URIs whose last segment is "organization" reload the organization, and other
        // changes are ignored.
        if (uri.getLastPathSegment().equals("organization")) {
            restartLoader(LoaderId.LOAD_ORGANIZATIONS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("query", "");
        }

        // Converts the screen width to dp and divides it by the card width. For example, 1080 px
        // at density 2.625 gives about 411 dp, and 411 / 164 truncates to 2 columns.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        float dpCardWidth = 164; // card width in dp
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        spanCount = (int) (dpWidth / dpCardWidth);
        // A screen narrower than one card gives 0, and GridLayoutManager rejects a span count
        // below 1, so the count is raised to 1.
        if (spanCount <= 0) {
            spanCount = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixtadex.incontrol.klepierre.R.layout.main_drawer_toolbar_form, container, false);
        // Fills the @BindView fields and attaches the handlers through FormFragment_ViewBinding;
        // every view field is null until this call.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter gets a LoaderManager scoped to this fragment, so its queries follow the
        // fragment's lifecycle.
        adapter = new FormAdapter(getContext(), LoaderManager.getInstance(this));

        // Registers the fragment as both listeners so that taps on cards reach onItemClick.
        adapter.entityListener = this;
        adapter.listener = this;
        forms.setAdapter(adapter);

        forms.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        forms.addItemDecoration(new SpacingItemDecoration(getContext(), com.ixtadex.incontrol.klepierre.R.dimen.grid_spacing));

        // Items overshoot with tension 1.2 when animated; removals take 200 ms and additions take
        // 400 ms.
        RecyclerView.ItemAnimator itemAnimator = new InterpolatedItemAnimator(new OvershootInterpolator(1.2f));
        itemAnimator.setRemoveDuration(200);
        itemAnimator.setAddDuration(400);
        forms.setItemAnimator(itemAnimator);

        swipeRefresh = view.findViewById(com.ixtadex.incontrol.klepierre.R.id.form_refresh);
        swipeRefresh.setOnRefreshListener(new FormRefreshListener(this, 2));

        View searchContainerView = view.findViewById(com.ixtadex.incontrol.klepierre.R.id.search_bar_order_container);
        // Hides the container of the order spinner, so only the text search is visible.
        searchContainerView.setVisibility(View.GONE);

        // Starts the form query with token 3; the search text restored in onCreate is already part
        // of the query.
        adapter.startQuery(3, buildQuery());

        // The loader only starts when no organization is held, for example on the first view of
        // this fragment instance.
        if (organization == null) {
            initLoaders(LoaderId.LOAD_ORGANIZATIONS);
        }
        // Called before the loader returns so that, with no organization yet, the add button
        // starts hidden; showLoaderData calls it again once the data arrives.
        showTutorial();

        final Uri uri = OrganizationContract.CONTENT_URI;
        // Watches the organization content URI and its descendants through the inherited
        // loaderObserver.
        getContext().getContentResolver().registerContentObserver(uri, true, loaderObserver);


        viewModel = ViewModelProviders.of(this).get(WhatsNewViewModel.class);
        // Observes with the view's lifecycle so that updates stop when the view is destroyed; a
        // null value changes nothing, and true shows the banner with the app's version name.
        viewModel.showWhatsNew.observe(getViewLifecycleOwner(), (Boolean shouldShow) -> {
            if (shouldShow != null) {
                if (shouldShow) {
                    ((ViewGroup.MarginLayoutParams) forms.getLayoutParams()).topMargin = (int) getResources().getDimension(com.ixtadex.incontrol.klepierre.R.dimen.banner_height);
                    banner.setVisibility(View.VISIBLE);
                    bannerVersionLabel.setText(getString(com.ixtadex.incontrol.klepierre.R.string.view_changelog_for) + " " + com.ixtadex.incontrol.klepierre.BuildConfig.VERSION_NAME);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(com.ixtadex.incontrol.klepierre.R.id.banner_rating_dismiss_button)
    public void onRatingBannerDismissedClicked() {
        viewModel.dismiss();
    }

    @OnClick(com.ixtadex.incontrol.klepierre.R.id.banner_rating_negative_text_view)
    public void onRatingBannerNegativeClicked() {
        viewModel.onNegative();
    }

    @OnClick(com.ixtadex.incontrol.klepierre.R.id.banner_rating_positive_button)
    public void onRatingBannerPositiveClicked() {

        viewModel.onPositive();
    }

    @OnClick(com.ixtadex.incontrol.klepierre.R.id.banner_whats_new_close_button)
    public void closeBanner() {


        AnalyticsTracker analyticsTracker = AppServices.getTracker();
        // Records the dismissal, then marks the current version as seen and hides the banner at
        // once.
        analyticsTracker.trackEvent(getActivity(), "Dashboard", "DismissWhatsNew");

        viewModel.saveSeenVersion(getActivity());
        banner.setVisibility(View.GONE);
    }

    @OnClick(com.ixtadex.incontrol.klepierre.R.id.banner_whats_new)
    public void openWhatsNew() {
        // The tracker, the intent and the transition override all need the activity, so nothing
        // runs while the fragment is detached.
        if (getActivity() != null) {
            AnalyticsTracker analyticsTracker = AppServices.getTracker();
            analyticsTracker.trackEvent(getActivity(), "Dashboard", "OpenWhatsNew");
            viewModel.saveSeenVersion(getActivity());
            Intent detailIntent = new Intent(getActivity(), WhatsNewActivity.class);
            startActivity(detailIntent, null);
            // Overrides the default animation for the activity just started, so it must come after
            // startActivity.
            getActivity().overridePendingTransition(com.ixtadex.incontrol.klepierre.R.anim.enter_from_bottom, com.ixtadex.incontrol.klepierre.R.anim.exit_fade_out);
        }
    }

    @Override
    public String getTitle() {
        return getContext().getString(com.ixtadex.incontrol.klepierre.R.string.view_main_form_title);
    }

    @Override
    public void onItemClick(EntityViewHolder holder) {
        FormViewHolder formViewHolder = (FormViewHolder) holder;
        FormEntity form = (FormEntity) formViewHolder.entity;

        final Intent intent;
        Bundle options = null;
        // A form with a version above 0 opens NewDraftActivity with a shared-element transition
        // named after the card's position (for example "formIcon_3" for position 3). A version of
        // 0 or below opens the draft editor directly with no options, so no transition runs.
        if (form.version > 0) {
            intent = new Intent(getContext(), NewDraftActivity.class);
            intent.putExtra("FORM", form);
            String transitionName = "formIcon_" + holder.getAdapterPosition();
            intent.putExtra("formIconTransition", transitionName);
            Pair<View, String> transitionPair = Pair.create(formViewHolder.container, transitionName);
            options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), transitionPair)
                    .toBundle();
        } else {
            intent = DraftEditorActivity.createFormIntent(getContext(), form);
        }

        startActivity(intent, options);
    }

    @OnClick(com.ixtadex.incontrol.klepierre.R.id.form_add)
    public void openTemplateStore() {
        // Marks the tutorial step for TutorialSteps.nameOf(2) as done, writing the preference only
        // when it is not already true, then opens the template screen.
        Context context = getContext();

        // Complete the tutorial steps
        if (!PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("tutorial_step_" + TutorialSteps.nameOf(2), false)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("tutorial_step_" + TutorialSteps.nameOf(2), true).apply();
        }

        startActivity(new Intent(getContext(), TemplateActivity.class), null);
    }

    @OnTextChanged(com.ixtadex.incontrol.klepierre.R.id.search_bar_query)
    public void updateQuery(CharSequence text) {
        // Runs on every text change through the binding's TextWatcher, so each keystroke replaces
        // the adapter's query and restarts it.
        searchQuery = text.toString();
        adapter.query = buildQuery();
        adapter.restartQuery();
    }

    @Override
    public void showLoaderData(final LoaderId loader, final Cursor cursor, int token) {
        // Only the organization loader is handled here; its cursor is turned into a DocumentCursor
        // by FileDao, and showTutorial then updates the add button for the loaded permissions.
        if (loader == LoaderId.LOAD_ORGANIZATIONS) {
            organization = (DocumentCursor) new FileDao(getContext(), 2).fromCursor(cursor);
            showTutorial();
        }
    }

    @Override
    public CursorQuery createQuery(LoaderId loader, Bundle args) {
        // The organization loader selects from OrganizationContract.CONTENT_URI; any other loader
        // id gets null.
        if (loader == LoaderId.LOAD_ORGANIZATIONS) {
            return SelectBuilder.buildSelect(21)
                    .fromUri(OrganizationContract.CONTENT_URI)
                    .build();
        }

        return null;
    }

    @Override
    public void resetLoaderUi(LoaderId loader) {
        // Do nothing
    }

    public final CursorQuery buildQuery() {
        // The base condition compares the deleted and hidden columns against "0" on
        // FormContract.EXPANDED_URI.
        SqlCondition query = QueryHelper.buildQuery(SelectBuilder.buildSelect(21), FormContract.EXPANDED_URI, "deleted", "0", "hidden")
                .equalTo("0");
        // A name filter is added only when the search field is bound and the text is not empty;
        // for example, "fire" becomes name contains "%fire%". Both paths sort by name.
        if (this.query != null && (!searchQuery.isEmpty())) {
            QueryStep orderedQuery = query.and().column("name").contains("%" + searchQuery + "%").orderBy("name");
            return new OrderedQuery(orderedQuery).build();
        }

        QueryStep orderedQuery = query.orderBy("name");

        return new OrderedQuery(orderedQuery).build();
    }

    public final void showTutorial() {
        // Without an organization, both the add button and its label (found in the button's
        // parent) are hidden.
        if (organization == null) {
            Log.w("Forms", "No organization found");
            add.hide();
            ((View) add.getParent()).findViewById(com.ixtadex.incontrol.klepierre.R.id.form_add_label).setVisibility(View.GONE);
        } else {
            // Check if the user can add new forms
            if (organization.canManageForms()) {
                add.show();
            } else {
                add.hide();
            }
            ((View) add.getParent()).findViewById(com.ixtadex.incontrol.klepierre.R.id.form_add_label).setVisibility(add.isOrWillBeHidden() ? View.GONE : View.VISIBLE);

            Context context = getContext();

            // When the FORM_ADD step is complete and the MAIN_DRAWER step is not, a tap target on
            // the toolbar's navigation icon is prepared; the cast requires the host activity to be
            // a DrawerBaseActivity.
            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("tutorial_step_FORM_ADD", false)) {
                if (!PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("tutorial_step_MAIN_DRAWER", false)) {
                    if (!tutorialShown) {
                        tutorialShown = true;
                        getContext();
                        getActivity();
                        Toolbar toolbar = ((DrawerBaseActivity) getActivity()).toolbar;
                        String text = getString(com.ixtadex.incontrol.klepierre.R.string.tutorial_main_drawer_title);
                        String subtitle = getString(com.ixtadex.incontrol.klepierre.R.string.tutorial_main_drawer_subtitle);
                        TapTarget templateTutorial = TapTarget.forToolbarNavigationIcon(toolbar, text, subtitle);
                        templateTutorial.cancelable(false);
                        ThemeManager theme = ThemeManager.INSTANCE;
                    }
                }
            } else {
                // When the FORM_ADD step is not complete, the add-button tap target is prepared
                // only for users who can manage forms.
                if (organization.canManageForms()) {
                    if (!tutorialShown) {
                        tutorialShown = true;
                        getContext();
                        getActivity();
                        ThemedFloatingActionButton target = add;
                        String text = getString(com.ixtadex.incontrol.klepierre.R.string.tutorial_template_add_title);
                        String subtitle = getString(com.ixtadex.incontrol.klepierre.R.string.tutorial_template_add_subtitle);
                        // The tutorial target needs a title and a view
                        if (text == null) {
                            throw new IllegalArgumentException("Cannot pass null title");
                        }
                        if (target == null) {
                            throw new IllegalArgumentException("Given null view to target");
                        }
                        ThemeManager theme = ThemeManager.INSTANCE;
                    }
                }
            }
        }
    }


}
