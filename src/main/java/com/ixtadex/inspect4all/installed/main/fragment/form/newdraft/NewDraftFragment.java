/*
 * Shows one form with a button to start a new draft and a list of its existing drafts. The form
 * arrives as the FORM parcelable in the arguments; without it, the hosting activity finishes. A
 * DraftAdapter runs the draft query itself and reports taps back through onItemClick. A synced
 * draft opens in the editor, and an unsynced one shows a dialog saying why it cannot open. The
 * button opens the editor with a new draft for the form.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import app.cache.SelectBuilder;

import app.draft.callbacks.DialogDismissListener;

import app.drawer.NewDraftListener;

import app.json.ViewStyler;

import app.sql.condition.IsNullCondition;
import app.sql.condition.NotCondition;

import app.theme.ThemeManager;

import drafts.DraftAdapter;

import content.querybuilder.QueryStep;

import entity.FormEntity;

import records.DraftCursorRecord;
import entity.FormEntity;

import androidx.loader.app.LoaderManager;

import query.CursorQuery;

import loader.LoaderFragment;

import ordering.OrderedQuery;

import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;
import ui.cursor.HorizontalDividerDecoration;

import contract.DraftQueryFilter;

public class NewDraftFragment extends LoaderFragment implements DraftSelectCallback, View.OnClickListener {
    @BindView(R.id.form_select_divider)
    public TextView divider;
    @BindView(R.id.form_select_container)
    public RelativeLayout button;
    @BindView(R.id.form_select_icon)
    public ImageView icon;

    public DraftAdapter adapter;
    public NewDraftListener activityListener;

    public FormEntity form;
    public String formName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.form_select_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("FORM")) {
            FormEntity formEntity = arguments.getParcelable("FORM");
            form = formEntity;
            // The key can be present with a null value; that case throws instead of finishing the
            // activity.
            if (formEntity == null)
                throw new IllegalStateException("No FormEntity found");
            formName = formEntity.name;
            // The cast assumes the listener is the hosting NewDraftActivity, which sets itself
            // before adding this fragment.
            if (activityListener!=null)
                ((NewDraftActivity)activityListener).setToolbarTitle(formName);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // Gives the button the shared element name the caller passed, so an icon transition can
        // end on it.
        button.setTransitionName(getArguments().getString("formIconTransition"));

        ThemeManager themeManager = ThemeManager.INSTANCE;
        if (!view.isInEditMode()) {
            ViewStyler.style(button, themeManager.colors.secondary);
        }


        if (form.hideNewDraft) {
            button.setVisibility(View.GONE);
        }
        icon.setImageResource(FormEntity.Icon.iconFor(form.icon));

        // draft load
        RecyclerView rv = view.findViewById(R.id.draft_select_list);
        adapter = new DraftAdapter(getContext(), LoaderManager.getInstance(this));
        // Row taps come back to onItemClick.
        adapter.entityListener = this;
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        int borderColor = themeManager.colors.border;
        rv.addItemDecoration(new HorizontalDividerDecoration(getContext(), 1, borderColor));

        button.setOnClickListener(this);

        // Selects drafts of this form that are not deleted, whose status is not 4 and whose share
        // passes the IsNullCondition, ordered by date_last_updated; the values 21 and 6 go to the
        // builder and adapter as they are.
        QueryStep select = SelectBuilder.buildSelect(21)
                .fromUri(DraftQueryFilter.CONTENT_URI)
                .appendSpace("form_uuid").equalTo(form.id).and()
                .column("deleted").equalTo("0").and()
                .column("status");
        select = new NotCondition(select).value(Integer.toString(4)).and()
                .column("share");
        select = new IsNullCondition(select).orderBy("date_last_updated");
        adapter.startQuery(6, new OrderedQuery(select).build());
    }

    @Override
    public void showLoaderData(LoaderId loaderId, Cursor cursor, int position) {
        // Only the drafts loader updates the list; other loader ids are ignored.
        if (loaderId == LoaderId.LOAD_DRAFTS) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void resetLoaderUi(LoaderId loaderId) {

    }

    @Override
    public CursorQuery createQuery(LoaderId loaderId, Bundle args) {
        // Returns no query; the draft list is started through adapter.startQuery instead.
        return null;
    }

    @Override
    public void onItemClick(EntityViewHolder viewHolder) {
        DraftCursorRecord draft = (DraftCursorRecord) ((DraftItemViewHolder) viewHolder).entity;
        // A draft with no remote id is not opened; a dialog titled with the draft name shows the
        // sync error and an OK button.
        if (draft.remoteId == null) {
            ThemedDialog dialog = new ThemedDialog();

            Bundle arguments = new Bundle();
            arguments.putString("title_text", draft.name);
            arguments.putInt("message", R.string.view_draft_select_error_sync);
            arguments.putInt("positive", R.string.generic_response_ok);
            dialog.positiveListener = DialogDismissListener.DISMISS_SIXTH;

            FragmentManager fm = getParentFragmentManager();

            dialog.setArguments(arguments);
            dialog.show(fm, "ThemedDialog");
        } else {
            Intent intent = DraftEditorActivity.createDraftIntent(getContext(), draft);
            startActivity(intent, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the new-draft button is registered with this listener, and the check keeps any
        // other view from opening the editor.
        if (view == button) {
            Intent intent = DraftEditorActivity.createFormIntent(getContext(), form);
            startActivity(intent, null);

        }
    }

    @Override
    public String getTitle() {
        // Null until onViewCreated has read the form.
        return formName;
    }

}
