/*
 * Shows cursor rows in a RecyclerView as template categories. readEntity turns each row into a
 * TemplateCategory through its cursor constructor, and each row is displayed by a
 * TemplateCategoryViewHolder. The adapter starts without a cursor.
 */
package formtemplate;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateCategoryViewHolder;

import ui.cursor.EntityCursorAdapter;
import entity.BaseEntity;

public class TemplateCategoryAdapter extends EntityCursorAdapter {

    @Override
    public BaseEntity readEntity(Cursor cursor) {
        return new TemplateCategory(cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateCategoryViewHolder(parent);
    }

    public TemplateCategoryAdapter() {
        super(null);
    }
}
