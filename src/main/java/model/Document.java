package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DocumentModel;

import entity.BaseEntity;
import provider.DocumentContract;

import org.joda.time.DateTime;

/**
 * A row of the document table. fileId is the uuid of the document's PDF, which is also the name
 * it is stored under. state: 0 nothing pending, 1 waiting for its PDF, 2 not yet on the server.
 */
public class Document extends BaseEntity {

    public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(readCursor(in));
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public String name;
    public String formName;
    public String formId;
    public String fileId;
    public String shared;
    public int downloadRequired;
    public int state;
    public DateTime lastViewed;

    /** A new document, not yet on the server, made from the draft with this identifier. */
    public Document(String id) {
        super(id);
        this.state = 2;
        this.dateLastUpdated = DateTime.now();
    }

    public Document(DocumentModel model) {
        super(model.getId());
        this.name = model.getName();
        this.formName = model.getFormName();
        this.formId = model.getFormId();
        this.fileId = model.getPdfId();
        this.shared = model.getShared();
        this.dateLastUpdated = model.getUpdated() == null ? null : DateTime.parse(model.getUpdated());
    }

    public Document(Cursor cursor) {
        super(cursor);
        this.name = getString(cursor, "name");
        this.formName = getString(cursor, "form_name");
        this.formId = getString(cursor, "form_id");
        this.fileId = getString(cursor, "pdf_unique_identifier");
        this.shared = getString(cursor, "share");
        this.downloadRequired = getInt(cursor, "download_required");
        this.state = getInt(cursor, "client_state");
        this.lastViewed = getDate(cursor, "last_viewed");
    }

    @Override
    public Uri getUri() {
        return DocumentContract.CONTENT_URI;
    }

    /** download_required is left to the callers that set it. */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("name", name);
        values.put("form_name", formName);
        values.put("form_id", formId);
        values.put("pdf_unique_identifier", fileId);
        values.put("share", shared);
        values.put("client_state", state);
        values.put("last_viewed", millis(lastViewed));
        return values;
    }

    public boolean isDownloading() {
        return state == 1;
    }

    /** Not already waiting for its PDF. */
    public boolean canSync() {
        return state != 1;
    }

    /** Known to the server, so its PDF can be fetched. */
    public boolean isUploaded() {
        return state != 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ContentValues values = toContentValues();
        values.put("download_required", downloadRequired);
        dest.writeParcelable(values, flags);
    }
}
