/*
 * Converts a form version between the server model, a provider cursor, ContentValues and a Parcel.
 * The parcel carries toContentValues, which covers every field, so CREATOR rebuilds an equal copy
 * through the cursor constructor.
 */
package entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;

import contract.FormVersionTable;

import org.joda.time.DateTime;

/**
 * A row of the form_version table. editPath and finalPath hold the version's two html pages as
 * they come from the server; once stored by the FileDao they name the files (uuid + ".edit" and
 * uuid + ".final").
 */
public class FormVersion extends BaseEntity {

    public static final Parcelable.Creator<FormVersion> CREATOR = new Parcelable.Creator<FormVersion>() {
        @Override
        public FormVersion createFromParcel(Parcel in) {
            // The date_last_updated column travels as ISO text and is parsed back by getDate.
            return new FormVersion(readCursor(in));
        }

        @Override
        public FormVersion[] newArray(int size) {
            return new FormVersion[size];
        }
    };

    public String formId;
    public String editPath;
    public String finalPath;

    public FormVersion(FormVersionModel model) {
        super(model.getId());
        this.formId = model.getFormId();
        this.editPath = model.getHtmlEdit();
        this.finalPath = model.getHtmlFinalize();
        // The update time arrives as text and is parsed; a null stays null, so the version is
        // stale.
        this.dateLastUpdated = model.getUpdated() == null ? null : DateTime.parse(model.getUpdated());
    }

    public FormVersion(Cursor cursor) {
        super(cursor);
        this.formId = getString(cursor, "form_uuid");
        this.editPath = getString(cursor, "edit_path");
        this.finalPath = getString(cursor, "final_path");
    }

    @Override
    public Uri getUri() {
        return FormVersionTable.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("form_uuid", formId);
        values.put("edit_path", editPath);
        // editPath and finalPath are stored unchanged, whichever of the two forms they hold.
        values.put("final_path", finalPath);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same layout that CREATOR reads through readCursor.
        writeValues(dest, flags);
    }
}
