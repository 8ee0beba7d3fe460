/*
 * Shows the template categories as a RecyclerView list and reports taps to the host activity by
 * position. onAttach requires the activity to be both the selection listener and the
 * TemplateRepository. onViewCreated then copies the repository's categories into a MatrixCursor
 * for TemplateCategoryAdapter, giving each row its list index as _id. Because rows keep repository
 * order, the adapter position of a tapped row is the category index that onCategorySelected
 * receives.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.theme.ThemeManager;

import com.ixtadex.incontrol.klepierre.R;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment;

import formtemplate.TemplateCategory;
import formtemplate.TemplateCategoryAdapter;
import formtemplate.TemplateRepository;

import java.util.List;

import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;
import ui.cursor.HorizontalDividerDecoration;

public class TemplateCategoriesFragment extends ThemedFragment implements DraftSelectCallback<TemplateCategory> {

    public interface CategorySelectionListener {
        void onCategorySelected(int index);
    }

    @BindView(R.id.template_categories) public RecyclerView templates;

    public CategorySelectionListener listener;
    public TemplateRepository categoryRepository;
    public TemplateCategoryAdapter categoryAdapter;

    /**
     * getAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no current position,
     * and that value is passed on unchanged.
     */
    @Override
    public void onItemClick(EntityViewHolder<TemplateCategory> item) {
        listener.onCategorySelected(item.getAdapterPosition());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter reports row clicks to this fragment through entityListener, and onItemClick
        // forwards them.
        this.categoryAdapter = new TemplateCategoryAdapter();
        this.categoryAdapter.entityListener = this;

        this.templates.setAdapter(this.categoryAdapter);
        this.templates.setLayoutManager(new LinearLayoutManager(this.getContext()));
        HorizontalDividerDecoration divider = new HorizontalDividerDecoration(
                this.getContext(), 1, ThemeManager.INSTANCE.colors.border);
        this.templates.addItemDecoration(divider);

        // The repository must already hold categories here; a null list throws at size().
        List<TemplateCategory> categories = categoryRepository.getCategories();
        // These column names are what the adapter reads; each row below must supply values in this
        // order.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "unique_identifier", "deleted", "date_last_updated",
                "iconId", "name"});
        for (int i = 0; i < categories.size(); i++) {
            TemplateCategory category = categories.get(i);
            // Example: with categories [A, B], the rows are (0, A.id, ...) and (1, B.id, ...), so
            // tapping B yields position 1. deleted is stored as 1 or 0, and a null dateLastUpdated
            // throws at toString().
            cursor.addRow(new Object[]{i, category.id, category.deleted ? 1 : 0,
                    category.dateLastUpdated.toString(), category.iconId, category.name});
        }
        this.categoryAdapter.swapCursor(cursor);
    }

    @Override
    public String getTitle() {
        return getString(R.string.generic_component_template_category_plural);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof CategorySelectionListener)) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + CategorySelectionListener.class.getSimpleName());
        }

        if (!(context instanceof TemplateRepository)) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + TemplateRepository.class.getSimpleName());
        }

        listener = (CategorySelectionListener) context;
        categoryRepository = (TemplateRepository) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching so the fragment container adds it. bind then
        // fills templates through TemplateCategoriesFragment_ViewBinding.
        View view = inflater.inflate(R.layout.template_categories_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }
}
