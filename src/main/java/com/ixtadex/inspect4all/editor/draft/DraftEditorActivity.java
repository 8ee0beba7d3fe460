/*
 * Hosts draft editing inside a drawer activity whose action bar carries an editable title field.
 * onCreate finds or creates the section drawer, editor and finalize fragments by tag and links
 * them to this activity and to each other, handing the editor the launch extras as its arguments.
 * Title edits reach listener when the field loses focus, and back presses step from editor to
 * drawer and from finalize to editor before leaving.
 */
package com.ixtadex.inspect4all.editor.draft;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.drawer.DrawerBaseActivity;
import app.draft.callbacks.DraftCallbacks;
import records.DraftCursorRecord;
import entity.FormEntity;
import navigation.ActivityRouter;
import services.AppServices;
import app.theme.ThemeManager;
import com.getkeepsafe.taptargetview.TapTarget;
import draft.section.drawer.SectionDrawerFragment;
import draft.section.drawer.SectionEntry;
import finalize.DraftFinalizeFragment;

import com.ixtadex.incontrol.klepierre.R;

import androidx.appcompat.app.ActionBar;

import lombok.SneakyThrows;

/**
 * Hosts the {@link DraftEditor} for an existing draft or for a new draft
 * created from a form
 */
public class DraftEditorActivity extends DrawerBaseActivity implements DraftCallbacks, SectionDrawerFragment.DrawerHost
    , View.OnFocusChangeListener
{
    /** The flag the task screen reads before starting the editor for a task's form (no flag). */
    public static final int DEFAULT_FLAG = 0;

    public DraftEditor editorFragment;
    public SectionDrawerFragment drawerFragment;
    public DraftFinalizeFragment finalizeFragment;
    public EditText titleView;
    /**
     * Receives title and navigation events; onCreate and showEditor both point it at
     * editorFragment.
     */
    public DraftListener listener;

    /**
     * Re-enables the title for editing, then swaps the editor into themed_container and records
     * the transaction on the back stack.
     */
    public void showEditor() {
        titleView.setEnabled(true);
        titleView.setCursorVisible(true);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);

        listener = editorFragment;

        // mutate gives this view its own drawable state, so the filter does not tint other views
        // sharing the same background resource.
        titleView.getBackground().mutate().setColorFilter(
                ThemeManager.INSTANCE.colors.white,
                PorterDuff.Mode.SRC_ATOP);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left);
        transaction.replace(R.id.themed_container, editorFragment, "editor");
        transaction.addToBackStack("editor");
        transaction.commit();
    }

    /**
     * The first title set also becomes the hint, which onFocusChange restores when the field is
     * left empty; with clear set, the whole text is selected and focused so typing replaces it.
     */
    public void setTitleText(String title, boolean clear) {
        if(titleView.getHint() == null) {
            titleView.setHint(title);
        }
        titleView.setText(title);
        if(clear) {
            titleView.setSelection(0, title.length());
            if (!titleView.hasFocus()) {
                titleView.requestFocus();
            }
        }
    }

    /**
     * Edits are reported only on losing focus: an empty field is refilled with the hint and
     * reported as "", any other text is reported as typed.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(!hasFocus) {
            String newTitle = titleView.getText().toString();
            if(newTitle != null) {
                if(newTitle.isEmpty()) {
                    titleView.setText(titleView.getHint());
                    listener.onTitleChanged("");
                }else {
                    listener.onTitleChanged(newTitle);
                }
            }
        }
    }

    /**
     * Implemented by DraftEditor, which onCreate and showEditor assign to listener.
     */
    public interface DraftListener {
        void onTitleChanged(String newTitle);
        void onTextChanged(String newText);
        void onBackRequested();
        void onShareRequested();
        void onFinishRequested();
        void onDraftChosen(SectionEntry sectionEntry);
    }

    /**
     * Both extras reach DraftEditor as arguments, because onCreate passes the whole extras bundle;
     * EditorDeepLinkActivity reads the same "draft" key.
     */
    public static Intent createDraftIntent(Context context, DraftCursorRecord draftCursorRecord) {
        Intent intent = new Intent(context, DraftEditorActivity.class);
        intent.putExtra("draft", draftCursorRecord);
        return intent;
    }

    public static Intent createFormIntent(Context context, FormEntity form) {
        Intent intent = new Intent(context, DraftEditorActivity.class);
        intent.putExtra("form", form);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // while the editor fragment is visible, open the drawer first
        if(editorFragment != null && editorFragment.isAdded() && editorFragment.isVisible()) {

            if(!isDrawerOpen()) {
                openDrawer();
            }else{
                // A back press with the drawer already open goes to the editor instead of leaving
                // the activity.
                listener.onBackRequested();
            }
        // else if the finalize fragment is visible, show the editor
        }else if(finalizeFragment != null && finalizeFragment.isAdded() && finalizeFragment.isVisible()) {
            showEditor();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the exit animation in onPause, so the screen slides up on entry and down on
        // finish.
        overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);
        setUpDrawer();
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setCustomView(R.layout.draft_editor_toolbar);
            // show the custom view
            actionBar.setDisplayOptions(16);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Remove the contentInsetStartWithNavigation and contentInsetEndWithActions from
            // the header's toolbar.. otherwise we have an unnecessary padding on the side
            Toolbar toolbar = (Toolbar)(actionBar.getCustomView().getParent());
            toolbar.setContentInsetsAbsolute(0, 0);
            toolbar.getContentInsetEnd();
            toolbar.setPadding(0, 0,0,0);
            titleView = actionBar.getCustomView().findViewById(R.id.draft_editor_title);
            titleView.setTextColor(ThemeManager.INSTANCE.colors.white);
            titleView.setOnFocusChangeListener(this);
            titleView.getBackground().mutate().setColorFilter(
                    ThemeManager.INSTANCE.colors.white,
                    PorterDuff.Mode.SRC_ATOP);
        }

        FragmentManager fm = getSupportFragmentManager();
        // Looking up by tag first avoids adding a second copy after recreation, when the fragment
        // manager has restored the earlier instances.
        drawerFragment = (SectionDrawerFragment)fm.findFragmentByTag("drawer");
        if(drawerFragment == null) {
            drawerFragment = new SectionDrawerFragment();
            drawerFragment.host = this;
            AppServices.replaceFragment(fm,
                    R.id.themed_drawer,
                    drawerFragment,
                    "drawer", null);
        }else{
            // Restored fragments are new objects with empty plain fields, so host and the other
            // links are assigned again on both branches.
            drawerFragment.host = this;
        }

        Bundle intentExtras = getIntent().getExtras();
        editorFragment = (DraftEditor)fm.findFragmentByTag("editor");
        if(editorFragment == null) {
            editorFragment = new DraftEditor();
            // The launch extras, holding "draft" or "form", become the editor's arguments
            // unchanged.
            editorFragment.setArguments(intentExtras);
            editorFragment.editorActivity = this;
            editorFragment.formView = drawerFragment;
            listener = editorFragment;
            showFragment(editorFragment, "editor", false, false);
        }else{
            editorFragment.editorActivity = this;
            editorFragment.formView = drawerFragment;
            listener = editorFragment;
        }

        finalizeFragment = (DraftFinalizeFragment) fm.findFragmentByTag("finalize");
        if (finalizeFragment == null) {
            finalizeFragment = new DraftFinalizeFragment();
            finalizeFragment.activityCallback = this;
            finalizeFragment.sectionHost = drawerFragment;
        }else{
            finalizeFragment.activityCallback = this;
            finalizeFragment.sectionHost = drawerFragment;
        }
    }

    /**
     * With CLEAR_TOP, an existing home activity in the task is brought forward and everything
     * above it, this editor included, is finished.
     */
    public final Intent createHomeIntent() {
        Intent launch = new Intent(this, ActivityRouter.homeActivityClass());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return launch;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when finishing, so pausing for another screen keeps the default transition.
        if(this.isFinishing()) {
            overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast);
        }
    }

    @Override
    @SneakyThrows
    public void onStart() {
        super.onStart();

        TapTarget sectionDrawerTutorialOverlay =
                TapTarget.forToolbarNavigationIcon(this.toolbar,
                        getString(R.string.tutorial_editor_drawer_title),
                        getString(R.string.tutorial_editor_drawer_subtitle));
        ThemeManager themeManager = ThemeManager.INSTANCE;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clearing focus fires onFocusChange first, so a pending title edit reaches listener
        // before the menu action runs.
        if(titleView.hasFocus()) {
            titleView.clearFocus();
        }
        return super.onOptionsItemSelected(item);
    }
}
