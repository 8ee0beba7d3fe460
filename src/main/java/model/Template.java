/*
 * A store template kept only in memory and in list cursors: built from the server's FormTemplate
 * or from a cursor over the columns toContentValues writes, and passed in parcels through the same
 * ContentValues. Column keys equal the field names, camel case included.
 */
package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplate;

import entity.BaseEntity;

import org.joda.time.DateTime;

/**
 * A form template of the template store. Templates are not stored in the database; lists show
 * them through a cursor with the columns written by toContentValues. addedId is the uuid of the
 * form made from the template, once it was added.
 */
public class Template extends BaseEntity {

    public static final Parcelable.Creator<Template> CREATOR = new Parcelable.Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            // Rebuilds through the cursor constructor, so the parcel must carry the same keys
            // toContentValues writes.
            return new Template(readCursor(in));
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    public int iconId;
    public String name;
    public String text;
    public String formUuid;
    public String pictureUuid;
    public String exampleUuid;
    /**
     * Never set from the FormTemplate; it is only filled by a cursor or parcel that carries an
     * addedId column, and stays null otherwise.
     */
    public String addedId;

    public Template(FormTemplate template) {
        super(template.getId());
        this.iconId = template.getIconId();
        this.name = template.getName();
        this.text = template.getText();
        this.formUuid = template.getFormUuid();
        this.pictureUuid = template.getPicture();
        this.exampleUuid = template.getExample();
        // The template's update date is the moment it was built, not a date from the server.
        this.dateLastUpdated = DateTime.now();
    }

    public Template(Cursor cursor) {
        super(cursor);
        this.iconId = getInt(cursor, "iconId");
        this.name = getString(cursor, "name");
        this.text = getString(cursor, "text");
        this.formUuid = getString(cursor, "formUuid");
        this.pictureUuid = getString(cursor, "pictureUuid");
        this.exampleUuid = getString(cursor, "exampleUuid");
        this.addedId = getString(cursor, "addedId");
    }

    /** Templates have no table. */
    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("iconId", iconId);
        values.put("name", name);
        values.put("text", text);
        values.put("formUuid", formUuid);
        values.put("pictureUuid", pictureUuid);
        values.put("exampleUuid", exampleUuid);
        // addedId is written even when null, so the key is present in the values even before the
        // template was added.
        values.put("addedId", addedId);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeValues(dest, flags);
    }
}
