/*
 * Shows cursor rows in a RecyclerView as templates. readEntity turns each row into a Template
 * through its cursor constructor, and each row is displayed by a TemplateListViewHolder. The
 * adapter starts without a cursor.
 */
package formtemplate;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateListViewHolder;

import ui.cursor.EntityCursorAdapter;
import entity.BaseEntity;
import model.Template;

public class TemplateListAdapter extends EntityCursorAdapter {

    @Override
    public BaseEntity readEntity(Cursor cursor) {
        return new Template(cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateListViewHolder(parent);
    }

    public TemplateListAdapter() {
        super(null);
    }
}
