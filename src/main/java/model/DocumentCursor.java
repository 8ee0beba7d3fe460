package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationSettingsModel;

import contract.OrganizationContract;
import entity.BaseEntity;

import org.joda.time.DateTime;

/**
 * The row of the organization table: the signed-in user's organization, its rights and its
 * settings. helpUrl is the uuid of the organization's manual (a PDF), logoId that of its logo.
 */
public class DocumentCursor extends BaseEntity {

    public String type;
    public boolean casesEnabled;
    public boolean notificationsEnabled;
    public boolean tasksEnabled;
    public boolean sharingEnabled;
    public boolean docxEnabled;
    public String colorsId;
    public String logoId;
    public String helpUrl;

    public DocumentCursor(OrganizationModel model) {
        super(model.getId());
        this.type = model.getType();
        this.casesEnabled = model.hasCaseRights();
        this.notificationsEnabled = model.hasNotificationsRights();
        this.tasksEnabled = model.hasTasksRights();
        this.sharingEnabled = model.hasDraftShareRights();
        this.docxEnabled = model.hasDocxRights();
        OrganizationSettingsModel settings = model.getSettings();
        if (settings != null) {
            this.logoId = settings.getAppLogoId() == null ? null : settings.getAppLogoId().getBlobId();
            this.helpUrl = settings.getAppManualId() == null ? null : settings.getAppManualId().getBlobId();
        }
        this.dateLastUpdated = model.getOrganizationUpdated() == null ? DateTime.now() : DateTime.parse(model.getOrganizationUpdated());
    }

    public DocumentCursor(Cursor cursor) {
        super(cursor);
        this.type = getString(cursor, "type");
        this.casesEnabled = getBoolean(cursor, "rights_cases");
        this.notificationsEnabled = getBoolean(cursor, "rights_notifications");
        this.tasksEnabled = getBoolean(cursor, "rights_tasks");
        this.sharingEnabled = getBoolean(cursor, "rights_draft_share");
        this.docxEnabled = getBoolean(cursor, "rights_docx");
        this.colorsId = getString(cursor, "colors_id");
        this.logoId = getString(cursor, "logo_id");
        this.helpUrl = getString(cursor, "manual_id");
    }

    @Override
    public Uri getUri() {
        return OrganizationContract.CONTENT_URI;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("type", type);
        values.put("rights_cases", casesEnabled ? 1 : 0);
        values.put("rights_notifications", notificationsEnabled ? 1 : 0);
        values.put("rights_tasks", tasksEnabled ? 1 : 0);
        values.put("rights_draft_share", sharingEnabled ? 1 : 0);
        values.put("rights_docx", docxEnabled ? 1 : 0);
        values.put("colors_id", colorsId);
        values.put("logo_id", logoId);
        values.put("manual_id", helpUrl);
        return values;
    }

    /**
     * An organization row never filled from the server has no update date (AccountUtils.getLoginStatus:
     * 3); a stored one is not empty, whether or not it waits for an upload.
     */
    @Override
    public boolean isEmpty() {
        return isStale();
    }

    public boolean isGuest() {
        return "guest".equalsIgnoreCase(type);
    }

    public boolean isTrial() {
        return "trial".equalsIgnoreCase(type);
    }

    public boolean isSharedInstall() {
        return "shared".equalsIgnoreCase(type);
    }

    /** Guests and trials can upgrade to a paid plan. */
    public boolean isUpgradable() {
        return isGuest() || isTrial();
    }

    /** A guest may register an account of its own. */
    public boolean isRegistrationAllowed() {
        return isGuest();
    }

    public boolean canManageForms() {
        return !isGuest();
    }
}
