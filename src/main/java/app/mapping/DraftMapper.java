/*
 * Packs many small conversions into one class. Each shared constant holds a kind number, and apply
 * and test switch on it to turn API models into entities, read a single field or check a value.
 * Constants that share a number act the same, and a kind with no branch of its own falls to the
 * default of each switch.
 */
package app.mapping;

import android.util.Log;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberMetaModel;

import kotlin.jvm.internal.Intrinsics;
import collection.EntityList;
import entity.BaseEntity;
import entity.CaseNote;
import model.Document;
import model.Draft;
import entity.FormEntity;
import entity.FormVersion;
import entity.GroupEntity;
import entity.GroupMemberMetaEntity;
import entity.GroupMetaEntity;
import entity.GroupRecord;
import model.NotificationCursorItem;
import entity.NotificationMetaEntity;
import entity.StatusRecord;
import entity.TaskMetaEntity;
import model.TokenResponse;
import entity.CaseNote;
import java.util.function.Function;
import java.util.function.Predicate;
import sqlite.Database;
import sqlite.Statement;

import java.util.ArrayList;

/**
 * Kind picks the branch for apply and test; combine and onResult behave the same for every kind.
 */
public final class DraftMapper implements Function, Predicate, task.ResultListener {
    public static final DraftMapper NO_RESULT = new DraftMapper(0);
    public static final DraftMapper EXECUTE_UPDATE = new DraftMapper(2);
    public static final DraftMapper FORM_FROM_MODEL = new DraftMapper(3);
    public static final DraftMapper FORM_ENTITY_FROM_MODEL = new DraftMapper(4);
    public static final DraftMapper GROUP_MEMBER_META_FROM_MODEL = new DraftMapper(5);
    public static final DraftMapper FORM_TEMPLATE_ID = new DraftMapper(6);
    public static final DraftMapper GROUP_META_FROM_GROUP = new DraftMapper(7);
    public static final DraftMapper TASK_META_FROM_TASK = new DraftMapper(8);
    public static final DraftMapper IS_EMPTY = new DraftMapper(9);
    public static final DraftMapper NOTE_CLIENT_KEY = new DraftMapper(10);
    public static final DraftMapper AS_ENTITY_LIST = new DraftMapper(11);
    public static final DraftMapper ITEM_KEY = new DraftMapper(12);
    public static final DraftMapper LIST_ITEM_KEY = new DraftMapper(13);
    public static final DraftMapper FILE_ID = new DraftMapper(14);
    public static final DraftMapper FILE_MODEL_ID = new DraftMapper(15);
    public static final DraftMapper HAS_FILE_ID = new DraftMapper(16);
    public static final DraftMapper FORM_VERSION_FROM_MODEL = new DraftMapper(17);
    public static final DraftMapper DRAFT_FROM_MODEL = new DraftMapper(18);
    public static final DraftMapper NOTIFICATION_FROM_META = new DraftMapper(19);
    public static final DraftMapper FORM_TITLE = new DraftMapper(20);
    public static final DraftMapper USER_FROM_MODEL = new DraftMapper(21);
    public static final DraftMapper IS_PLACEHOLDER = new DraftMapper(22);
    public static final DraftMapper GROUP_RECORD_MEMBERS = new DraftMapper(23);
    public static final DraftMapper MERGE_LISTS = new DraftMapper(24);
    public static final DraftMapper ON_DRAFT_LOCKED = new DraftMapper(25);
    /** The default cover image of a form, for the image sync. */
    public static final DraftMapper FORM_IMAGE = new DraftMapper(26);
    public static final DraftMapper TO_ID = new DraftMapper(27);
    /**
     * Kind 12 is also the kind of ITEM_KEY, so this constant behaves exactly like that one and
     * returns a CaseNote's fileId.
     */
    public static final DraftMapper TO_IMAGE_PATH = new DraftMapper(12);
    /**
     * Set once by the constructor; any int is accepted, and a number with no case in a switch goes
     * to that switch's default.
     */
    public final int kind;

    @Override
    public Object apply(final Object obj) {
        switch (kind) {
            case 0: {
                // The cast still checks the type, so an argument that is not a Database throws
                // ClassCastException even though nothing is returned; null passes.
                Database database = (Database) obj;
                return null;
            }

            case 1:
                return ((Database) obj).getOptions();

            case 2:
                return ((Statement) obj).executeUpdate();

            // Kinds 3 and 4 give the same result: a new FormEntity built from the FormModel.
            case 3:
                return new FormEntity((FormModel) obj);

            case 4:
                return new FormEntity((FormModel) obj);

            case 5:
                return new GroupMemberMetaEntity((GroupMemberMetaModel) obj);

            case 6:
                return ((FormEntity) obj).templateId;

            case 7:
                return new GroupMetaEntity((GroupEntity) obj);

            case 8:
                return new TaskMetaEntity((StatusRecord) obj);

            // Only a cast: the same list comes back, and a value of another type throws
            // ClassCastException.
            case 11:
                return (EntityList) obj;

            case 12:
                return ((CaseNote) obj).fileId;

            case 13:
                return ((CaseNote) obj).fileId;

            case 14:
                return ((FileModel) obj).getId();

            case 15:
                return ((FileModel) obj).getId();

            case 17:
                return new FormVersion((FormVersionModel) obj);

            case 18:
                return new Draft((DraftModel) obj);

            case 19:
                return new NotificationCursorItem((NotificationMetaEntity) obj);

            case 20:
                return ((FormEntity) obj).name;

            case 21:
                return new TokenResponse((UserModel) obj);

            case 27:
                return ((GroupRecord) obj).userId;

            case 23: {
                GroupEntity group = (GroupEntity) obj;
                // A null group passes the cast, so this Kotlin check is what rejects it, reporting
                // the argument under the name obj.
                Intrinsics.checkNotNullParameter(group, "obj");
                return group.members;
            }

            case 26:
                return ((FormEntity) obj).defaultCover;

            // Reached by kinds 9, 10, 16, 22, 24 and 25, among others; for example,
            // NOTE_CLIENT_KEY returns a CaseNote's fileId through here.
            default:
                // Kinds without a mapping of their own share this one.
                return ((CaseNote) obj).fileId;
        }
    }

    /**
     * Appends every element of second to first and returns first itself, so the caller's first
     * list is changed in place: [a] and [b, c] leave first as [a, b, c] and second as it was. The
     * assignment to ArrayList compiles only because EntityList is an ArrayList.
     */
    public Object combine(Object first, Object second) {
        ArrayList list = (EntityList) first;
        list.addAll((EntityList) second);
        return list;
    }

    @Override
    public boolean test(final Object obj) {
        switch (kind) {
            case 9:
                // Kind 9 relies on the entity's own isEmpty.
                return ((BaseEntity) obj).isEmpty();

            case 16:
                // True only when the document has a fileId; a null obj throws
                // NullPointerException.
                return ((Document) obj).fileId != null;

            default:
                // Kinds other than 9 and 16, such as IS_PLACEHOLDER, check for the exact string
                // "?": "?" gives true, "??" gives false, and a null obj throws
                // NullPointerException.
                return ((String) obj).equals("?");
        }
    }

    /**
     * Logs the same debug line whether locked is true or false; the flag is never read.
     */
    @Override
    public void onResult(boolean locked) {
        Log.d("DraftEditor", "Locked active draft");
    }

    public DraftMapper(int kind) {
        this.kind = kind;
    }
}
