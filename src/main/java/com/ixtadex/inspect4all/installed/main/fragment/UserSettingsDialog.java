/*
 * Shows the signed-in user's settings: name, email and avatar, plus help, support, licences,
 * account deletion and logout. onViewCreated starts three loaders on this fragment, for the user
 * row, the organization settings row and the drafts. As each cursor arrives, onLoadFinished fills
 * the views and the settings and draftCount fields. The click handlers depend on that state:
 * support, deletion and help do nothing until settings has loaded, and logout does nothing until
 * the draft count is known. Logout opens one of two ThemedDialog confirmations, chosen by how many
 * drafts were loaded.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.activity.LicensesActivity;

import model.TokenResponse;
import model.Draft;
import model.DocumentCursor;

import app.theme.ColorPalette;
import app.theme.ThemeManager;

import collection.EntityList;

import storage.CloudStorage;

import app.json.BitmapUtils;
import app.json.ConfirmDialogCallback;
import app.json.DismissCallback;
import app.json.FileOpener;
import app.json.ViewStyler;

import app.listener.ContentRedirectCallback;
import app.listener.ThemedDialogCallback;

import contract.DraftTable;
import contract.OrganizationContract;
import contract.UserContract;

import app.async.task.ErrorDialogHelper;

import app.cache.QueryHelper;
import app.cache.SelectBuilder;

import app.sql.condition.NotCondition;

import ordering.OrderedQuery;

import content.querybuilder.IntQueryStep;
import content.querybuilder.QueryStep;

import java.util.ArrayList;

public class UserSettingsDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {
    public static final int defaultLoaderId = 0;
    /**
     * onCreateLoader and onLoadFinished switch on these same ids, so each must stay distinct from
     * the others.
     */
    private static final int autoId_User = 5;
    private static final int autoId_Settings = 1;
    private static final int autoId_Draft = 6;
    /**
     * Stays null until its loader returns a row with a non-null id; it gates help, support and
     * account deletion.
     */
    public DocumentCursor settings;
    /**
     * Integer.MIN_VALUE marks that the draft loader has not finished; afterwards this holds the
     * number of rows read, zero or more.
     */
    public int draftCount = Integer.MIN_VALUE;
    @BindView(R.id.user_settings_dialog_help)
    public LinearLayout help;
    @BindView(R.id.user_settings_dialog_support)
    public LinearLayout support;
    @BindView(R.id.user_settings_dialog_logout)
    public LinearLayout logout;
    @BindView(R.id.user_settings_dialog_content_container)
    public ScrollView content;
    @BindView(R.id.user_settings_dialog_title)
    public TextView name;
    @BindView(R.id.user_settings_dialog_email)
    public TextView email;
    @BindView(R.id.user_settings_dialog_image)
    public ImageView image;
    @BindView(R.id.user_settings_dialog_header)
    public RelativeLayout header;
    public TokenResponse user;

    /**
     * Builds one of three query loaders from the id, each bound to this fragment's context; any
     * other id gets null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == autoId_User) {
            QueryStep step = SelectBuilder
                    .buildSelect(21)
                    .fromUri(UserContract.CONTENT_URI);

            // The user query chains an "_id" step, an ordering wrapper and an int step of 1; the
            // organization query below uses only the int step.
            step = new QueryStep(step, "_id", 1);

            OrderedQuery order = new OrderedQuery(step);

            return new IntQueryStep(order, 1).build().createLoader(getContext());
        } else if (id == autoId_Settings) {
            QueryStep step = SelectBuilder
                    .buildSelect(21)
                    .fromUri(OrganizationContract.CONTENT_URI);

            return new IntQueryStep(step, 1).build().createLoader(getContext());
        } else if (id == autoId_Draft) {
            // Drafts are selected from the draft table through their "deleted" and "status"
            // columns, and a NotCondition valued "0" is applied before building.
            QueryStep executableQueryStep =
                    QueryHelper.buildQuery(SelectBuilder.buildSelect(21), DraftTable.CONTENT_URI, "deleted", "0", "status");

            return new NotCondition(executableQueryStep).value(Integer.toString(0)).build().createLoader(getContext());
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks type passes data as Object, but every loader built above is a
        // Loader of Cursor.
        Cursor cursor = (Cursor) data;

        if (loader.getId() == autoId_User) {
            cursor.moveToFirst();

            user = new TokenResponse(cursor);

            name.setText(user.name);
            email.setText(user.email);

            if (image != null && user.avatar != null) {
                // The avatar is loaded from cloud storage into the view; its drawable is then
                // converted back to a bitmap and set again when the conversion returns one.
                image.setImageBitmap(new CloudStorage(getContext()).loadBitmap(user.avatar));

                Bitmap imageBitmap = BitmapUtils.toBitmap((BitmapDrawable) image.getDrawable());

                if (imageBitmap != null)
                    image.setImageBitmap(imageBitmap);
            }
        } else if (loader.getId() == autoId_Settings) {
            cursor.moveToFirst();

            // An empty organization cursor leaves settings unchanged, so the handlers that need it
            // stay inert.
            if (cursor.getCount() > 0) {
                settings = new DocumentCursor(cursor);

                // A row without an id counts as no row: a null id column resets settings to null
                // and leaves the help row's visibility untouched.
                if (settings.id == null)
                    settings = null;

                if (settings != null) {
                    if (settings.helpUrl == null) {
                        help.setVisibility(View.GONE);
                    } else {
                        help.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (loader.getId() == autoId_Draft) {
            getContext().getContentResolver();

            if (cursor == null) {
                throw new RuntimeException("Cursor is null. Provider and Resolver are (probably) null!");
            }

            // The cursor is rewound even if a Draft constructor throws partway through.
            ArrayList<Draft> cursorList = new EntityList<>();

            try {
                // One Draft is built per remaining row; only the resulting count is kept.
                while (cursor.moveToNext()) {
                    cursorList.add(new Draft(cursor));
                }
            } finally {
                cursor.moveToPosition(-1);
            }

            // Replacing the MIN_VALUE marker enables attemptLogout; for example, three draft rows
            // give 3.
            draftCount = cursorList.size();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceBundle) {
        // initLoader reuses an existing loader with the same id instead of restarting it, so a
        // recreated view receives the cached results.
        LoaderManager.getInstance(this).initLoader(autoId_User, null, this);
        LoaderManager.getInstance(this).initLoader(autoId_Settings, null, this);
        LoaderManager.getInstance(this).initLoader(autoId_Draft, null, this);

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //clear background view
        }

        // Injects themed colors for views
        ColorPalette colors = ThemeManager.INSTANCE.colors;

        ViewStyler.style(header, colors.secondary);
        ViewStyler.style(logout, colors.secondary);
    }

    @OnClick(R.id.user_settings_dialog_logout)
    public void attemptLogout() {
        if (draftCount == Integer.MIN_VALUE) {
            return;
        }

        // With no drafts, a plain yes/no confirmation is shown; its title, message and labels are
        // passed as string resource ids, and "no" just dismisses.
        if (draftCount == 0) {
            ThemedDialog logoutDialog = new ThemedDialog();
            Bundle args = new Bundle();

            args.putInt("title", R.string.generic_action_log_out);
            args.putInt("message", R.string.generic_confirm_sure);

            logoutDialog.negativeListener = DismissCallback.INSTANCE;
            logoutDialog.positiveListener = new ThemedDialogCallback(this, 0);

            args.putInt("negative", R.string.generic_response_no);
            args.putInt("positive", R.string.generic_response_yes);

            FragmentManager fragmentManager = getFragmentManager();

            logoutDialog.setArguments(args);
            logoutDialog.show(fragmentManager, "ThemedDialog");
        } else {
            String message;
            // Exactly one draft uses the single-draft string; more drafts put the count in place
            // of "@x" in the plural string, so 4 drafts turn "@x" into "4".
            if (draftCount == 1) {
                message = getContext().getString(R.string.warning_draft_sync_single);
            } else {
                message = getContext().getString(R.string.warning_draft_sync_multiple);
                String count = Integer.toString(draftCount);
                message = message.replace("@x", count);
            }

            ThemedDialog confirmDeletionDialog = new ThemedDialog();
            Bundle args = new Bundle();

            args.putInt("title", R.string.generic_action_log_out);
            // The message goes in as finished text under "message_text" rather than as a resource
            // id, because the count is inserted at runtime.
            args.putString("message_text", message);

            // The draft warning uses ConfirmDialogCallback.LOGOUT_DRAFTS_CANCEL on cancel and code 1 on
            // confirm, which keeps it apart from the plain confirmation.
            confirmDeletionDialog.negativeListener = ConfirmDialogCallback.LOGOUT_DRAFTS_CANCEL;
            confirmDeletionDialog.positiveListener = new ThemedDialogCallback(this, 1);

            args.putInt("negative", R.string.generic_response_cancel);
            args.putInt("positive", R.string.generic_action_log_out);

            FragmentManager fragmentManager = getFragmentManager();

            confirmDeletionDialog.setArguments(args);
            confirmDeletionDialog.show(fragmentManager, "ThemedDialog");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();

        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.windowAnimations = R.style.DialogAnimation;
        }
    }

    @OnClick(R.id.user_settings_dialog_account_deletion)
    public void showDeleteAccount() {
        // Needs loaded settings. The account-deletion content request runs through
        // ErrorDialogHelper with callback code 0, while support uses code 1.
        if (settings == null) {
            return;
        }

        new ErrorDialogHelper(this.getContext(),
                ContentRedirectRequest.ContentRedirectAlias.AccountDeletion,
                new ContentRedirectCallback(this, 0)).execute();
    }

    @OnClick(R.id.user_settings_dialog_help)
    public void showHelp() {
        // Both checks are needed, because the help row's visibility only changes once settings has
        // loaded.
        if (settings == null || settings.helpUrl == null) {
            return;
        }

        FileOpener.open(getContext(), settings.helpUrl);
    }

    @OnClick(R.id.user_settings_dialog_licences)
    public void showLicences() {
        startActivity(new Intent(getContext(), LicensesActivity.class), null);
    }

    @OnClick(R.id.user_settings_dialog_support)
    public void showSupport() {
        if (settings == null) {
            return;
        }

        new ErrorDialogHelper(this.getContext(),
                ContentRedirectRequest.ContentRedirectAlias.Support,
                new ContentRedirectCallback(this, 1)).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.ixtadex.incontrol.klepierre.R.layout.user_settings_dialog, container, false);

        // Binding must happen here: onViewCreated styles header and logout, and onLoadFinished
        // writes into name, email, image and help.
        ButterKnife.bind(this, view);

        return view;
    }
}
