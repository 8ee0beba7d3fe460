/*
 * Models a form template category, with icon id, name and templates, as a BaseEntity. It can be
 * built from an API FormTemplateCategory, from a database cursor row or from a Parcel.
 * writeToParcel writes the BaseEntity part first and then the fields below, and the Parcel
 * constructor must read them back in exactly that order.
 */
package formtemplate;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory;

import entity.BaseEntity;
import model.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateCategory extends BaseEntity {

    /**
     * Rebuilds categories through the Parcel constructor so that parceled categories can be passed
     * between Android components.
     */
    public static final Parcelable.Creator<TemplateCategory> CREATOR = new Parcelable.Creator<TemplateCategory>() {
        @Override
        public TemplateCategory createFromParcel(Parcel in) {
            return new TemplateCategory(in);
        }
        @Override
        public TemplateCategory[] newArray(int size) {
            return new TemplateCategory[size];
        }
    };

    public int iconId;
    public String name;
    public List<Template> templates;
    @Override
    public Uri getUri() {
        return null;
    }

    public TemplateCategory(final FormTemplateCategory category) {
        super(category.getId());
        // The categories list shows each category through a cursor row that carries this date.
        this.dateLastUpdated = org.joda.time.DateTime.now();
        this.iconId = category.getIconId();
        this.name = category.getName();

        this.templates = category.getTemplatesAsEntities();
        // Sorts the list returned by getTemplatesAsEntities itself, by name ignoring case.
        Collections.sort(templates, TemplateNameComparator.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(iconId);
        dest.writeString(name);
        dest.writeTypedList(templates);
    }

    /**
     * Reads the icon id and then the name from the columns that nextColumn yields after the
     * BaseEntity part. The row holds no templates, so the list starts empty rather than null.
     */
    public TemplateCategory(Cursor cursor) {
        super(cursor);
        this.iconId = cursor.getInt(nextColumn());
        this.name = cursor.getString(nextColumn());
        this.templates = new ArrayList<>();
    }

    public TemplateCategory(Parcel in) {
        super(in);
        this.iconId = in.readInt();
        this.name = in.readString();
        // Returns null if null was written for templates, since writeTypedList and
        // createTypedArrayList round-trip a null list.
        this.templates = in.createTypedArrayList(Template.CREATOR);
    }
}
