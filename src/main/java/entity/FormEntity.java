/*
 * Converts a form between the server model, a provider cursor, ContentValues and a Parcel.
 * Parcelling writes toContentValues, and CREATOR reads it back through a one-row cursor into the
 * cursor constructor. Only the columns that toContentValues writes survive the trip.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormModel;

import contracts.FormContract;

import org.joda.time.DateTime;

/**
 * A row of the form table. latestVersionId is the uuid of the form's active version.
 */
public class FormEntity extends BaseEntity {

    /** The drawable shown for a form's icon number. */
    public static final class Icon {

        private Icon() {
        }

        /** Every icon number is shown with the same placeholder. */
        public static int iconFor(int icon) {
            return android.R.drawable.ic_menu_agenda;
        }
    }

    public static final Parcelable.Creator<FormEntity> CREATOR = new Parcelable.Creator<FormEntity>() {
        @Override
        public FormEntity createFromParcel(Parcel in) {
            // version is not among the written values, so a parcelled form reads back with version
            // 0.
            return new FormEntity(readCursor(in));
        }

        @Override
        public FormEntity[] newArray(int size) {
            return new FormEntity[size];
        }
    };

    public String name;
    public int icon;
    public String latestVersionId;
    public String defaultCover;
    public boolean hasCover;
    public boolean deletable;
    public boolean hideNewDraft;
    public boolean hidden;
    public boolean isNew;
    /** The number of the form's drafts on the device, read from the expanded_form view (0 from the table). */
    public int version;
    public String type;
    public String templateId;

    public FormEntity(FormModel model) {
        super(model.getId());
        this.name = model.getName();
        this.icon = model.getIcon();
        this.latestVersionId = model.getActiveFormVersion();
        this.defaultCover = model.getOutputPictureId();
        this.hasCover = model.isTitlePage();
        // Demo forms are not deletable and get type "demo"; all others get "full".
        this.deletable = !model.isDemo();
        // A read-only form hides the new-draft action.
        this.hideNewDraft = model.isReadOnly();
        this.hidden = model.isHidden();
        this.type = model.isDemo() ? "demo" : "full";
        // The server sends the update time as text; a null stays null, which leaves the form
        // stale.
        this.dateLastUpdated = model.getUpdated() == null ? null : DateTime.parse(model.getUpdated());
    }

    public FormEntity(Cursor cursor) {
        super(cursor);
        this.name = getString(cursor, "name");
        this.icon = getInt(cursor, "icon");
        this.latestVersionId = getString(cursor, "active_form_version_uuid");
        this.defaultCover = getString(cursor, "default_cover");
        this.hasCover = getBoolean(cursor, "has_cover");
        this.deletable = getBoolean(cursor, "deletable");
        this.hideNewDraft = getBoolean(cursor, "hide_new_draft");
        this.hidden = getBoolean(cursor, "hidden");
        // isNew, version and templateId are filled only from a cursor; the model constructor
        // leaves them false, 0 and null.
        this.isNew = getBoolean(cursor, "is_new");
        this.version = getInt(cursor, "version");
        this.type = getString(cursor, "type");
        this.templateId = getString(cursor, "template_id");
    }

    @Override
    public Uri getUri() {
        return FormContract.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("name", name);
        values.put("icon", icon);
        values.put("active_form_version_uuid", latestVersionId);
        values.put("default_cover", defaultCover);
        // Flags are stored as 1/0. getBoolean reads them back through their text, where "0" is
        // false and any other value is true.
        values.put("has_cover", hasCover ? 1 : 0);
        values.put("deletable", deletable ? 1 : 0);
        values.put("hide_new_draft", hideNewDraft ? 1 : 0);
        values.put("hidden", hidden ? 1 : 0);
        values.put("is_new", isNew ? 1 : 0);
        values.put("type", type);
        // version is left out because it is a count from the expanded_form view, not a column this
        // entity writes.
        values.put("template_id", templateId);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes through writeValues so that readCursor in CREATOR finds the same ContentValues
        // layout.
        writeValues(dest, flags);
    }
}
