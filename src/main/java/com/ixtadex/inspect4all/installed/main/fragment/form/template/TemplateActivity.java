/*
 * Hosts the template browser. Tapping a category pushes that category's template list, and tapping
 * a template pushes its detail; each step replaces the fragment in R.id.themed_container and is
 * added to the back stack, so Back returns one level. The activity is also the TemplateRepository
 * the fragments read, answering index lookups from its categories list. That list is restored from
 * saved state or, when absent and the device is online, requested with GetTemplatesTask, whose
 * callback is given this activity. Opening a draft loads the form locally and starts the draft
 * editor.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.NetworkState;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.async.task.GetTemplatesTask;
import app.cache.VariantDao;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import entity.FormEntity;

import formtemplate.CategoriesLoadedCallback;
import formtemplate.TemplateCategory;
import formtemplate.TemplateRepository;

import model.Template;

import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends ThemedActivity implements TemplateCategoriesFragment.CategorySelectionListener, TemplateListFragment.TemplateSelectionListener, TemplateDetailFragment.TemplateDraftListener, TemplateRepository  {
    public static final int DEFAULT_POSITION = 0;

    /**
     * Shared state behind the repository methods. It is null until restored in onCreate or
     * assigned through this public field; until then getCategories returns null and the index
     * lookups throw NullPointerException.
     */
    public ArrayList<TemplateCategory> categories;
    public I4AProgressBar progressBar;
    public TextView statusView;

    /**
     * Pushes the detail fragment for one template. The keys "template_category" and "template"
     * must match what TemplateDetailFragment reads. For example, the third template of the second
     * category arrives as (1, 2), which getTemplate resolves as
     * categories.get(1).templates.get(2).
     */
    @Override
    public void onTemplateSelected(int categoryIndex, int templateIndex) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so the detail slides up
        // into view and slides back down when popped.
        transaction.setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top, R.anim.enter_from_top, R.anim.exit_to_bottom);
        Fragment fragment = new TemplateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("template_category", categoryIndex);
        bundle.putInt("template", templateIndex);
        fragment.setArguments(bundle);
        transaction.replace(R.id.themed_container, fragment,  null);
        // The back-stack entry is named after the fragment class, so Back restores the template
        // list using the pop animations above.
        transaction.addToBackStack(TemplateDetailFragment.class.getName());
        transaction.commit();
    }

    @Override
    public void onCategorySelected(int index) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        Fragment fragment = new TemplateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("template_index", index);
        fragment.setArguments(bundle);
        transaction.replace(R.id.themed_container, fragment,  null);
        transaction.addToBackStack(TemplateListFragment.class.getName());
        transaction.commit();
    }


    @Override
    public List<TemplateCategory> getCategories() {
        return this.categories;
    }

    @Override
    public void openDraft(String uuid) {
        final FormEntity form = (FormEntity) new VariantDao(this, 2).findByIdentifier(uuid);

        Intent intent = DraftEditorActivity.createFormIntent(this, form);
        this.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_themed_progress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this activity in from the bottom while the previous screen stays still; onPause
        // plays the reverse when finishing.
        this.overridePendingTransition(R.anim.enter_from_bottom_fast, R.anim.no_change);

        progressBar = findViewById(R.id.themed_progress);
        statusView = findViewById(R.id.themed_status);

        // Categories saved in onSaveInstanceState come back here, so recreation, such as a
        // rotation, skips the network load.
        if (savedInstanceState != null) {
            categories = savedInstanceState.getParcelableArrayList("categories");
        }

        statusView.setVisibility(View.GONE);

        // With no categories, the spinner is shown. When offline, it turns into the cross icon
        // next to the status text and nothing is requested, so categories stays null until the
        // next onCreate.
        if(categories == null) {
            // load the template categories
            progressBar.startSpinning();
            progressBar.setVisibility(View.VISIBLE);

            NetworkState conn = new NetworkState(this);
            boolean isConnected = conn.isConnected();
            if (!isConnected){
                progressBar.clearAnimation();
                progressBar.setImageResource(progressBar.crossIcon);
                statusView.setVisibility(View.VISIBLE);
            }else {
                new GetTemplatesTask(this, new CategoriesLoadedCallback(this)).execute();
            }

        }else{
            // Restored data needs no loading, so the progress indicator is hidden at once.
            progressBar.reset();
            progressBar.setVisibility(View.GONE);
        }

        this.setToolbarTitle(R.string.generic_component_template_category_plural);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The exit animation applies only when the activity is really going away, not when
        // openDraft covers it with the editor.
        if (this.isFinishing()) {
            this.overridePendingTransition(R.anim.no_change, R.anim.exit_to_bottom_fast);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This may store null when loading never finished; onCreate then treats it as absent and
        // loads again.
        outState.putParcelableArrayList("categories", categories);

        super.onSaveInstanceState(outState);
    }

    @Override
    public Template getTemplate(int categoryIndex, int templateIndex) {
        return categories.get(categoryIndex).templates.get(templateIndex);
    }

    @Override
    public List<Template> getTemplatesForCategory(int categoryIndex) {
        return categories.get(categoryIndex).templates;
    }
}
