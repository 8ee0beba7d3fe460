/*
 * Lists the templates of one category and reports taps as a category and template index pair. The
 * category comes from the host's TemplateRepository using the "template_index" argument. onAttach
 * requires the host to implement TemplateSelectionListener and TemplateRepository. onViewCreated
 * copies each template into a MatrixCursor row whose _id is its list position, so a tapped row's
 * adapter position is the template index. The title is the category's name.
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
import formtemplate.TemplateListAdapter;
import formtemplate.TemplateRepository;

import model.Template;

import java.util.List;

import ui.cursor.DraftSelectCallback;
import ui.cursor.EntityViewHolder;
import ui.cursor.HorizontalDividerDecoration;

public class TemplateListFragment extends ThemedFragment implements DraftSelectCallback<Template> {

    public interface TemplateSelectionListener {
        void onTemplateSelected(int categoryIndex, int templateIndex);
    }

    @BindView(R.id.template_categories) public RecyclerView templates;

    public TemplateSelectionListener listener;
    public TemplateRepository templateRepository;
    public TemplateListAdapter templateAdapter;

    @Override
    public void onItemClick(EntityViewHolder<Template> item) {
        int categoryIndex = getArguments().getInt("template_index");
        listener.onTemplateSelected(categoryIndex, item.getAdapterPosition());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.templateAdapter = new TemplateListAdapter();
        this.templateAdapter.entityListener = this;

        this.templates.setAdapter(this.templateAdapter);
        this.templates.setLayoutManager(new LinearLayoutManager(this.getContext()));
        HorizontalDividerDecoration divider = new HorizontalDividerDecoration(
                this.getContext(), 1, ThemeManager.INSTANCE.colors.border);
        this.templates.addItemDecoration(divider);

        int categoryIndex = getArguments().getInt("template_index");
        List<Template> templateList = templateRepository.getTemplatesForCategory(categoryIndex);
        // Columns for TemplateListAdapter; each row below supplies values in exactly this order.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "unique_identifier", "deleted", "date_last_updated",
                "iconId", "name", "text", "formUuid", "pictureUuid", "exampleUuid"});
        for (int i = 0; i < templateList.size(); i++) {
            Template template = templateList.get(i);
            // deleted becomes 1 or 0, and a null dateLastUpdated throws at toString(). Null UUIDs
            // are stored as null cells.
            cursor.addRow(new Object[]{i, template.id, template.deleted ? 1 : 0,
                    template.dateLastUpdated.toString(), template.iconId, template.name, template.text,
                    template.formUuid, template.pictureUuid, template.exampleUuid});
        }
        this.templateAdapter.swapCursor(cursor);
    }

    @Override
    public String getTitle() {
        int categoryIndex = getArguments().getInt("template_index");
        List<TemplateCategory> categories = templateRepository.getCategories();
        return categories.get(categoryIndex).name;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof TemplateSelectionListener)) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + TemplateSelectionListener.class.getSimpleName());
        }

        if (!(context instanceof TemplateRepository)) {
            throw new ClassCastException(context.getClass().getSimpleName()
                    + " must implement " + TemplateRepository.class.getSimpleName());
        }

        listener = (TemplateSelectionListener) context;
        templateRepository = (TemplateRepository) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the category screen's layout, whose RecyclerView with id template_categories is
        // bound to templates.
        View view = inflater.inflate(R.layout.template_categories_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }
}
