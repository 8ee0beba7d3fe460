/*
 * Shows the user's documents in a list that can be searched and sorted, and handles taps,
 * downloads and share requests for them. onViewCreated builds a DocumentAdapter and starts its
 * query. The search text, the sort spinner and the ascending toggle each update searchQuery,
 * sortField or sortAscending, rebuild the query through buildQuery and restart the adapter. A tap
 * on a stored PDF is passed to DownloadDao with a DispatchAction, while other taps request a sync,
 * show a dialog or mark the document pending. The three sort fields survive re-creation through
 * onSaveInstanceState and onCreate, and a view model drives the rating banner.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.NetworkState;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.form.RatingViewModel;

import sync.SyncEvent;

import collection.EntityList;

import model.Document;

import app.theme.ThemeManager;

import storage.PdfStorage;

import query.CursorQuery;

import content.querybuilder.QueryStep;

import loader.LoaderFragment;

import ordering.DescendingQuery;
import ordering.OrderedQuery;

import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;
import ui.cursor.HorizontalDividerDecoration;

import app.json.ConfirmDialogCallback;

import androidx.loader.app.LoaderManager;

import app.account.AccountHelper;

import app.datasource.StateObserver;

import app.mapping.DispatchAction;

import provider.DocumentContract;

import document.DocumentFormFactory;
import document.DocumentRefreshListener;

import app.cache.DownloadDao;
import app.cache.QueryHelper;
import app.cache.SelectBuilder;

import java.util.Objects;

import org.joda.time.DateTime;

public class DocumentFragment extends LoaderFragment implements DraftSelectCallback<Document>, DocumentViewHolder.ShareHandler {

    public static final int DEFAULT_SORT_INDEX = 0;
    /**
     * buildQuery wraps this in % on each side, so a term such as abc becomes the pattern %abc%.
     */
    public String searchQuery = "";
    /**
     * Column passed to orderBy. updateOrder sets it to one of three names, and onCreate restores
     * it with date_last_updated as the default.
     */
    public String sortField = "date_last_updated";
    /**
     * buildQuery uses OrderedQuery when this is true and DescendingQuery when it is false. Every
     * write stores a plain boolean, so it never becomes null.
     */
    public Boolean sortAscending = false;
    /**
     * Created in onViewCreated. The search, sort and toggle handlers write its query field and
     * restart it, so they depend on the view having been created.
     */
    public DocumentAdapter adapter;

    /**
     * Rating-banner view model, scoped to this fragment through ViewModelProvider so it survives
     * re-creation of the view.
     */
    public DocumentFormFactory viewModel;

    @BindView(R.id.search_bar_query)
    public EditText query;

    @BindView(R.id.search_bar_ascending)
    public ImageView ascending;

    @BindView(R.id.search_bar_order)
    public Spinner order;

    @BindView(R.id.document_refresh)
    public SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.document_list)
    public RecyclerView documents;

    @BindView(R.id.banner_rating)
    public ConstraintLayout ratingBanner;

    @BindView(R.id.banner_rating_dismiss_button)
    public ImageButton ratingBannerDismissButton;

    @BindView(R.id.banner_rating_question_text_view)
    public TextView ratingBannerQuestionTextView;

    @BindView(R.id.banner_rating_positive_button)
    public Button ratingBannerPositiveButton;

    @BindView(R.id.banner_rating_negative_text_view)
    public TextView ratingBannerNegativeTextView;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_document_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_document, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(DocumentFormFactory.class);
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed and
        // a fresh one is added on the next onViewCreated without piling up.
        viewModel.state.observe(getViewLifecycleOwner(), new StateObserver(this));
        adapter = new DocumentAdapter(getContext(), LoaderManager.getInstance(this));
        adapter.entityListener = this;
        // The fragment receives both item taps through onItemClick and share requests through
        // showShareDialog.
        adapter.listener = this;
        // The adapter's change listener is given 0 and the swipe listener below is given 1, so one
        // DocumentRefreshListener class serves both roles.
        adapter.changeListener = new DocumentRefreshListener(this, 0);
        documents.setAdapter(adapter);
        documents.setLayoutManager(new LinearLayoutManager(getContext()));
        documents.addItemDecoration(new HorizontalDividerDecoration(getContext(), 1, ThemeManager.INSTANCE.colors.border));
        swipeRefresh.setOnRefreshListener(new DocumentRefreshListener(this, 1));
        // Spinner entries come from the documentSort array, and their order must match the
        // position cases in updateOrder.
        order.setAdapter(new ArrayAdapter<>(getContext(), R.layout.template_group_view, getResources().getStringArray(R.array.documentSort)));
        // The first load uses loader id 8 and a query built from the current, possibly restored,
        // search and sort fields.
        adapter.startQuery(8, buildQuery());
    }

    @Override
    public void resetLoaderUi(LoaderId loaderId) {
    }

    @Override
    public void showLoaderData(LoaderId loaderId, Cursor cursor, int position) {
    }

    @Override
    public CursorQuery createQuery(LoaderId loaderId, Bundle args) {
        return null;
    }

    /**
     * A stored PDF is stamped with lastViewed and handed to DownloadDao.checkDeleted. Offline, the
     * document is marked pending. Online without a fileId, a dialog is shown or the document is
     * marked pending, then a type 9 sync is requested if none is running. Online with a fileId,
     * the row shows a spinner and a type 11 sync for that file is requested.
     */
    @Override
    public void onItemClick(EntityViewHolder<Document> item) {
        DocumentViewHolder holder = (DocumentViewHolder) item;
        Document d = (Document) holder.entity;
        PdfStorage ps = new PdfStorage(getContext());
        // Local storage is checked before connectivity, so a stored file is handled without any
        // network check.
        if (ps.exists(d.fileId)) {
            // lastViewed is set on the object before checkDeleted receives it.
            d.lastViewed = DateTime.now();
            DownloadDao downloadDao = new DownloadDao(getContext());
            downloadDao.checkDeleted(d, new DispatchAction(this, d));
        } else {
            Context context = getContext();
            boolean connected = new NetworkState(context).isConnected();
            if (!connected) {
                Toast.makeText(getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
                markPending(d);
            } else {
                if (d.fileId == null) {
                    if (d.canSync()) {
                        // A state of 2 picks the not-synchronized message, and every other state
                        // picks the not-processed message.
                        int messageId = d.state == 2
                                ? R.string.view_document_download_not_synchronized_dialog_message
                                : R.string.view_document_download_pdf_not_processed_dialog_message;
                        ThemedDialog dialog = new ThemedDialog();
                        Bundle args = new Bundle();
                        args.putInt("message", messageId);
                        args.putInt("positive", R.string.generic_response_ok);
                        dialog.positiveListener = ConfirmDialogCallback.INSTANCE;
                        dialog.setArguments(args);
                        dialog.show(getParentFragmentManager(), "ThemedDialog");
                    } else {
                        markPending(d);
                    }
                    new AccountHelper(getContext(), null);
                    // The sync is skipped while one for this account and authority is active or
                    // pending, so repeated taps don't queue duplicate requests.
                    boolean isSyncing = ContentResolver.isSyncActive(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider")
                            || ContentResolver.isSyncPending(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider");
                    if (!isSyncing) {
                        Bundle settingsBundle = new Bundle();
                        settingsBundle.putInt("sync_type", 9);
                        // MANUAL makes the sync framework ignore the user's auto-sync setting and
                        // any backoff, and EXPEDITED puts the request at the front of the queue.
                        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", settingsBundle);
                    }
                } else {
                    Context ctx = holder.getContext();
                    // Connectivity is checked again with the holder's context, and a failed check
                    // here shows the toast below instead of sending a request.
                    boolean connected2 = new NetworkState(ctx).isConnected();
                    if (connected2) {
                        // The download icon and its label are hidden and the spinner started
                        // before the request is sent, so the row reacts at once.
                        holder.download.setVisibility(View.GONE);
                        holder.itemView.findViewById(R.id.document_item_download_label).setVisibility(View.GONE);
                        holder.downloadProgress.setVisibility(View.VISIBLE);
                        holder.downloadProgress.startSpinning();
                        new AccountHelper(holder.getContext(), null);
                        // The sync_uuid extra carries the document's fileId.
                        String documentUUID = ((Document) holder.entity).fileId;
                        Bundle settingsBundle = new Bundle();
                        settingsBundle.putString("sync_uuid", documentUUID);
                        settingsBundle.putInt("sync_type", 11);
                        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", settingsBundle);
                    } else {
                        Toast.makeText(holder.getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
                    }

                }

            }

        }

    }

    @OnClick(R.id.banner_rating_dismiss_button)
    public void onRatingBannerDismissedClicked() {
        viewModel.dismiss();
    }

    @OnClick(R.id.banner_rating_positive_button)
    public void onRatingBannerPositiveClicked() {
        viewModel.onPositive();
    }

    @OnClick(R.id.banner_rating_negative_text_view)
    public void onRatingBannerNegativeClicked() {
        viewModel.onNegative();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel.state.getValue() == RatingViewModel.RatingState.HIDDEN) {
            Objects.requireNonNull(viewModel.rating);
        }
    }

    @Override
    public void onSyncThreadUpdate(SyncEvent event) {
        // Only a finished event stops the pull-to-refresh spinner, so intermediate sync events
        // leave it running.
        if (event.isFinished()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys and value types must match those read back in onCreate.
        outState.putString("query", searchQuery);
        outState.putString("order", sortField);
        outState.putBoolean("ascending", sortAscending);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the field initialisers stay. On re-creation the saved values are read
        // with the same defaults as the initialisers.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("query", "");
            sortField = savedInstanceState.getString("order", "date_last_updated");
            sortAscending = savedInstanceState.getBoolean("ascending", false);
        }
    }

    @OnTextChanged(R.id.search_bar_query)
    public void updateQuery(CharSequence query) {
        // Each text change rebuilds and restarts the query, so the list filters as the user types.
        this.searchQuery = query.toString();
        adapter.query = buildQuery();
        adapter.restartQuery();
    }

    @OnItemSelected(R.id.search_bar_order)
    public void updateOrder(int position) {
        // Position 0 sorts by date_last_updated, 1 by name, and every other position by form_name.
        if (position == 0) {
            sortField = "date_last_updated";
        } else if (position == 1) {
            sortField = "name";
        } else {
            sortField = "form_name";
        }
        adapter.query = buildQuery();
        adapter.restartQuery();
    }

    @OnClick(R.id.search_bar_ascending)
    public void changeAscendingState() {
        sortAscending = !sortAscending;
        adapter.query = buildQuery();
        adapter.restartQuery();
    }

    /**
     * Starts from SelectBuilder.buildSelect(21) over DocumentContract.CONTENT_URI, passing
     * deleted, 0 and name to QueryHelper.buildQuery, then adds the wildcard match and the sort
     * column. For example, searchQuery abc with sortField name and sortAscending false gives
     * contains("%abc%"), orderBy("name") and a DescendingQuery.
     */
    public final CursorQuery buildQuery() {
        QueryStep builder = QueryHelper.buildQuery(SelectBuilder.buildSelect(21), DocumentContract.CONTENT_URI, "deleted", "0", "name")
                .contains("%" + searchQuery + "%")
                .orderBy(sortField);
        // The sort direction is applied by wrapping the same builder in OrderedQuery or
        // DescendingQuery.
        return sortAscending ? new OrderedQuery(builder).build() : new DescendingQuery(builder).build();
    }

    public final void markPending(Document document) {
        // Sets state 1 on the passed object, then writes it through bulkInsert as a one-element
        // list.
        document.state = 1;
        DownloadDao downloadDao = new DownloadDao(getContext());
        EntityList<Document> entities = new EntityList<>(1);
        entities.add(document);
        downloadDao.bulkInsert(entities);
    }

    public void showShareDialog(Document document) {
        DocumentShareDialog dialog = new DocumentShareDialog();
        Bundle params = new Bundle();
        // The document is passed as a Parcelable argument, so the dialog can read it back after it
        // is re-created.
        params.putParcelable("document", document);
        dialog.setArguments(params);
        dialog.show(getParentFragmentManager(), "DocumentShareDialog");
    }

}
