/*
 * A dialog that turns a token into an opened draft. The token comes from arguments, from an NFC
 * scan or from manual input. open() starts a sync request carrying the token. The sync framework's
 * progress arrives as sticky SyncEvents on the main thread. A REQUEST_DRAFT event gives the draft
 * UUID and starts a second sync for that draft, and a SPECIFIC_DRAFT event then starts a cursor
 * loader. The loader's first row builds the intent for DraftEditorActivity. The flags
 * loadingDraft, requestSent and idle keep those phases in order, and showErrorMessage is the
 * single failure state.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.NetworkState;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sync.SyncEvent;
import sync.SyncState;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import records.DraftCursorRecord;

import loader.LoaderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.JsCallType;

import app.json.ViewStyler;

import androidx.loader.app.LoaderManager;

import app.account.AccountHelper;

import androidx.loader.content.Loader;

import contract.DraftQueryFilter;

import app.cache.SelectBuilder;

/**
 * Shows after NFC scan or manual input. If valid, a draft will be downloaded and opened for the user.
 */
public class DraftRequestDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Starts true and turns false only once REQUEST_DRAFT is handled. As a result, the
     * SPECIFIC_DRAFT branch cannot fire before a draft UUID is known.
     */
    public boolean idle = true;
    /**
     * Set the first time REQUEST_DRAFT is handled, and nothing in this class resets it. Any later
     * REQUEST_DRAFT events are therefore ignored while the dialog lives.
     */
    public boolean requestSent = false;
    public String requestToken;
    public String draftUuid;
    /**
     * Gates every sync event. open() sets it, while showErrorMessage and the SPECIFIC_DRAFT branch
     * clear it. A sticky event delivered when the dialog registers in onStart is therefore ignored
     * until the user has started a request.
     */
    public boolean loadingDraft;
    public int requestType;
    /**
     * Only the wait-for-scan mode in onViewCreated sets this flag.
     */
    public boolean nfcScanPending;

    @BindView(R.id.draftrequest_manual_input)
    public EditText manualInput;

    @BindView(R.id.draftrequest_dialog_header)
    public RelativeLayout header;

    @BindView(R.id.draftrequest_dialog_footer)
    public RelativeLayout footer;

    @BindView(R.id.draftrequest_dialog_message)
    public TextView message;

    @BindView(R.id.draftrequest_dialog_footer_positive)
    public Button open;

    @BindView(R.id.draftrequest_dialog_footer_negative)
    public Button cancel;

    @BindView(R.id.draftrequest_draft_loading)
    public ProgressBar loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.draft_request_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus refuses to register the same subscriber twice, so the check keeps repeated
        // onStart calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();

        if (window != null) {
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ColorPalette palette = ThemeManager.INSTANCE.colors;

        // Colours the header, footer and both buttons from the current theme palette before any
        // text is set.
        ViewStyler.style(header, palette.secondary);
        ViewStyler.style(footer, palette.borderLight);
        ViewStyler.style(open, palette.secondary);
        ViewStyler.style(cancel, palette.border);

        Bundle args = getArguments();
        // With no arguments there is no token or mode to work from. The dialog goes straight to
        // the error state, and requestType keeps its default of 0.
        if (args == null) {
            showErrorMessage(R.string.error);
            return;
        }

        // The argument is an index into requestTypeValues, and it defaults to 0 when the key is
        // missing. An index past the end of the array throws.
        requestType = JsCallType.requestTypeValues()[args.getInt("request_type", 0)];
        requestToken = args.getString("form_request_token");
        // 0: manual token input, 1: NFC tag detected, 2: waiting for an NFC scan
        switch (JsCallType.ordinal(requestType)) {
            case 2:
                nfcScanPending = true;
                message.setText(R.string.draftrequest_nfc_scan_message);
                // In scan mode the open button is hidden, so the only way out is cancel until a
                // scan arrives.
                open.setVisibility(View.GONE);
                cancel.setText(R.string.generic_response_cancel);
                break;
            case 1:
                message.setText(R.string.draftrequest_nfc_detected_message);
                break;
            case 0:
                message.setText(R.string.draftrequest_manual_message);
                manualInput.setVisibility(View.VISIBLE);
                cancel.setText(R.string.generic_response_cancel);
                break;
            default:
                // Any other mode skips user input and sends the request immediately with the token
                // taken from the arguments.
                open();
                break;
        }
    }

    @Override
    public void onStop() {
        // Unregistering in onStop mirrors onStart, so no events reach the dialog while it is
        // stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @OnClick
    public void cancel() {
        dismiss();
    }

    /**
     * Being sticky, the subscriber also receives the last posted SyncEvent as soon as it
     * registers. The MAIN thread mode lets the handler touch views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSyncThreadUpdate(SyncEvent event) {
        if (!loadingDraft) return;

        if (event.hasType(SyncEvent.SyncThreadType.SPECIFIC_DRAFT) && !idle) {
            idle = true;
            loadingDraft = false;
            if (getActivity() == null) {
                showErrorMessage(R.string.error);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("draft_open", draftUuid);
            // Uses the activity's LoaderManager with this dialog as the callbacks. The UUID
            // travels in the bundle under draft_open, which onCreateLoader reads.
            LoaderManager.getInstance(getActivity()).initLoader(12, bundle, this);
        } else if (event.hasType(SyncEvent.SyncThreadType.REQUEST_DRAFT) && !requestSent) {
            requestSent = true;
            idle = false;
            // Marks the follow-up draft phase as pending in the event's own state map before the
            // second sync is requested.
            event.states.put(SyncEvent.SyncThreadType.SPECIFIC_DRAFT, SyncState.TODO);
            draftUuid = event.draftUuid;

            // A null UUID means the token did not resolve to a draft, so the not-found message is
            // shown.
            if (draftUuid == null) {
                showErrorMessage(R.string.error_draft_notfound);
            } else {
                if (getContext() == null) {
                    showErrorMessage(R.string.error);
                    return;
                }

                new AccountHelper(getContext(), null);
                Bundle bundle = new Bundle();
                bundle.putString("sync_draft_uuid", draftUuid);
                bundle.putInt("sync_type", 25);
                // force and expedited are the sync framework's extras for running a requested sync
                // now, ahead of the normal schedule.
                bundle.putBoolean("force", true);
                bundle.putBoolean("expedited", true);
                ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", bundle);
            }
        }
    }

    /**
     * Requests the draft for the scanned NFC tag or the manually entered token.
     */
    @OnClick
    public void open() {
        // manual token input
        if (requestType == 1) {
            String input = manualInput.getText().toString();
            // An empty field is flagged on the input itself and the method returns. The dialog
            // stays in input mode so the user can try again.
            if (input.equals("")) {
                manualInput.setError(getString(R.string.error_input_required));
                return;
            }

            requestToken = input;

            if (getContext() != null && getView() != null) {
                // Hides the soft keyboard so that the loading message below is visible.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }

        // Reached when neither the arguments nor the manual input supplied a token.
        if (requestToken == null) {
            showErrorMessage(R.string.error);
            return;
        }

        // The view switches to its loading state before the connectivity check. When offline,
        // showErrorMessage then replaces that loading state with the error.
        loader.setVisibility(View.VISIBLE);

        message.setText(R.string.draftrequest_nfc_loading);
        open.setVisibility(View.GONE);
        cancel.setText(R.string.generic_response_cancel);
        manualInput.setVisibility(View.GONE);
        // From this point on, onSyncThreadUpdate acts on incoming events.
        loadingDraft = true;

        if (!new NetworkState(getContext()).isConnected()) {
            showErrorMessage(R.string.error_no_connection);
            return;
        }

        String token = requestToken;
        if (getContext() == null) {
            showErrorMessage(R.string.error);
            return;
        }

        // Phase zero: a sync carrying the token. Its answer comes back as a REQUEST_DRAFT
        // SyncEvent handled in onSyncThreadUpdate.
        new AccountHelper(getContext(), null);
        Bundle bundle = new Bundle();
        bundle.putString("request_draft_token", token);
        bundle.putInt("sync_type", 26);
        bundle.putBoolean("force", true);
        bundle.putBoolean("expedited", true);
        ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.incontrol.klepierre.provider", bundle);
    }

    /**
     * The terminal failure view. It hides the spinner and the open button and relabels cancel as
     * close. It also clears loadingDraft, so no later sync event can restart the flow.
     */
    public final void showErrorMessage(int messageId) {
        loadingDraft = false;
        loader.setVisibility(View.GONE);
        message.setText(messageId);
        open.setVisibility(View.GONE);
        cancel.setText(R.string.generic_action_close);
    }

    /**
     * Any other id gets the not-found message and a null loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // 12 is the loader id for a single draft
        if (id != 12) {
            showErrorMessage(R.string.error_draft_notfound);
            return null;
        }
        String uuid = args.getString("draft_open");
        // Selects from the draft content URI the rows whose unique_identifier equals the UUID
        // taken from the bundle.
        return SelectBuilder.buildSelect(21)
                .fromUri(DraftQueryFilter.CONTENT_URI)
                .appendSpace("unique_identifier")
                .equalTo(uuid)
                .build()
                .createLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> supportLoader, Cursor o) {
        Cursor cursor = (Cursor) o;
        // The loader's numeric id is mapped back to a LoaderId. Only LOAD_SINGLE_DRAFT opens the
        // editor.
        LoaderFragment.LoaderId loaderId = LoaderFragment.LoaderId.fromId(supportLoader.getId());
        if (cursor != null && cursor.getCount() != 0) {
            if (loaderId == LoaderFragment.LoaderId.LOAD_SINGLE_DRAFT) {
                // Only the first row is used. Any duplicates with the same identifier are ignored.
                cursor.moveToFirst();
                DraftCursorRecord temp = new DraftCursorRecord(cursor);
                Intent i = DraftEditorActivity.createDraftIntent(getContext(), temp);
                startActivity(i, null);
                // The dialog closes once the editor activity has been started.
                dismiss();
            } else {
                showErrorMessage(R.string.error_draft_notfound);
            }
        } else {
            showErrorMessage(R.string.error_draft_notfound);
        }

        // Runs after every result, found or not, but only while the dialog is still attached to an
        // activity.
        if (getActivity() != null) {
            LoaderManager.getInstance(getActivity()).destroyLoader(loaderId.ordinal());
        }
    }

    /**
     * The cursor is never kept, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> supportLoader) {

    }

}
