/*
 * Shows the notes of a single case. It inflates a layout with a title and a container, and in
 * onViewCreated it reads the case from its arguments. For an open case it adds a
 * CaseNotesChildFragment into that container; when the case is missing or closed it removes an
 * existing child instead. The child is looked up by its tag first, so a child restored by the
 * child fragment manager is reused rather than added twice. The fragment registers itself as the
 * child's listener and relays all three of its events to detailCallback, which is taken from the
 * host context in onAttach.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import entity.CaseEntity;

import entity.CaseNoteEntity;

/**
 * Hosts a {@link CaseNotesChildFragment} for the case passed in the arguments and forwards its
 * events to the {@link CaseDetailFragment.CaseDetailListener}.
 */
public class CaseNotesFragment extends ThemedFragment
        implements CaseNotesChildFragment.CaseNotesListener
{
    /**
     * Bound in onCreateView by ButterKnife.bind and null before that call.
     */
    @BindView(R.id.title)
    public TextView titleTextView;

    @BindView(R.id.notes_fragment_container)
    public FrameLayout fragmentContainer;

    /**
     * Set only when the host context implements the listener; while it stays null, the three
     * relays at the end of the class do nothing.
     */
    public CaseDetailFragment.CaseDetailListener detailCallback;

    // Fragment lifecycle ------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.case_notes_fragment, container, false);

        // This must run before onViewCreated, which writes the case name into titleTextView.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.case_note_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item is reported as handled; any other item is reported as unhandled without
        // calling super.
        return item.getItemId() == R.id.case_note_menu_refresh;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(false);

        // Without arguments there is no case, so the child fragment is neither added nor removed.
        if (getArguments() == null)
            return;

        FragmentManager fragmentManager = getChildFragmentManager();
        CaseNotesChildFragment caseNotesChildFragment = (CaseNotesChildFragment) fragmentManager
                .findFragmentByTag("notes_child_fragment_key");

        // The same key is used for the child's bundle below, so the child reads the case under the
        // name it was given here.
        CaseEntity caseEntity = getArguments().getParcelable("argument_key_case_entity");

        // Notes are only shown for open cases; otherwise a previously added child fragment is removed.
        if (caseEntity == null || caseEntity.isClosed()) {
            if (caseNotesChildFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(caseNotesChildFragment);
                transaction.commit();
            }
        } else {
            titleTextView.setText(caseEntity.name);

            // A child is only created when none is registered under the tag; the commit runs
            // asynchronously, so the child is not in the container when this method returns.
            if (caseNotesChildFragment == null) {
                caseNotesChildFragment = new CaseNotesChildFragment();

                Bundle arguments = new Bundle();
                arguments.putParcelable("argument_key_case_entity", caseEntity);
                caseNotesChildFragment.setArguments(arguments);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.notes_fragment_container, caseNotesChildFragment, "notes_child_fragment_key");
                transaction.commit();
            }

            // This is assigned on every call, including for a child found by tag, because a plain
            // field is not part of the saved fragment state.
            caseNotesChildFragment.listener = this;
        }
    }

    // ThemedFragment overrides ------------------------------------------------------------------

    @Override
    public String getTitle() {
        return getResources().getString(R.string.view_main_case_detail_notes_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that doesn't implement the listener leaves detailCallback unchanged.
        if (context instanceof CaseDetailFragment.CaseDetailListener) {
            detailCallback = (CaseDetailFragment.CaseDetailListener) context;
        }
    }

    // CaseNotesChildFragment.CaseNotesListener --------------------------------------------------

    @Override
    public void onNoteSent(String caseEntity) {
        // The note payload is passed on unchanged as a String, despite the parameter's name.
        if (detailCallback != null)
            detailCallback.onNoteChanged(caseEntity);
    }

    @Override
    public void onDocumentChanged(CaseNoteEntity caseNoteEntity) {
        // A click on a note's image preview reaches the host as onImageAttached with that note.
        if (detailCallback != null)
            detailCallback.onImageAttached(caseNoteEntity);
    }

    @Override
    public void onCaseChanged(CaseEntity entity) {
        if (detailCallback != null)
            detailCallback.saveCase(entity);
    }
}
