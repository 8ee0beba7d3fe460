/*
 * Another set of small conversions keyed by kind. apply builds entities from API models or reads
 * an id, name or key; test filters entities, files and groups; and accept adds an entity to an
 * EntityList. Every constant here has its own kind number, and kinds with no branch in a switch
 * land in that switch's default. accept ignores kind, so any constant can act as the accumulator
 * for an EntityList.
 */
package app.mapping;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DocumentModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplate;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMetaModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskMetaModel;

import kotlin.jvm.internal.Intrinsics;
import collection.EntityList;
import entity.BaseEntity;
import entity.CaseNote;
import model.Document;
import model.Draft;
import entity.FormVersion;
import entity.GroupEntity;
import entity.GroupMemberEntity;
import entity.GroupMetaEntity;
import entity.GroupRecord;
import entity.StatusRecord;
import entity.TaskMetaEntity;
import model.Template;
import entity.CaseNote;
import java.io.File;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import issue.model.IssueStatus;
import entity.CaseEntity;
import sqlite.Database;
import sqlite.Statement;

public final class ItemMapper implements Function, Predicate, BiConsumer {
    public static final ItemMapper DATABASE_INFO = new ItemMapper(0);
    public static final ItemMapper EXECUTE_QUERY = new ItemMapper(1);
    public static final ItemMapper FORM_VERSION_FROM_MODEL = new ItemMapper(2);
    public static final ItemMapper TEMPLATE_FROM_MODEL = new ItemMapper(3);
    public static final ItemMapper GROUP_META_FROM_MODEL = new ItemMapper(4);
    public static final ItemMapper TASK_META_FROM_MODEL = new ItemMapper(5);
    public static final ItemMapper GROUP_ID = new ItemMapper(6);
    public static final ItemMapper NOT_DELETED = new ItemMapper(7);
    public static final ItemMapper ENTITY_ID = new ItemMapper(8);
    public static final ItemMapper BASE_ENTITY_ID = new ItemMapper(9);
    public static final ItemMapper NOTE_CLIENT_KEY = new ItemMapper(10);
    public static final ItemMapper ITEM_KEY = new ItemMapper(11);
    public static final ItemMapper NOTE_ID = new ItemMapper(12);
    public static final ItemMapper CASE_NOTE_ID = new ItemMapper(13);
    public static final ItemMapper DOCUMENT_FROM_MODEL = new ItemMapper(14);
    public static final ItemMapper DOCUMENT_FILE_ID = new ItemMapper(15);
    public static final ItemMapper DRAFT_ID = new ItemMapper(16);
    public static final ItemMapper GROUP_FROM_META = new ItemMapper(17);
    public static final ItemMapper DRAFT_ENTITY_ID = new ItemMapper(18);
    public static final ItemMapper TASK_FROM_META = new ItemMapper(19);
    public static final ItemMapper IS_CLOSED = new ItemMapper(20);
    public static final ItemMapper GROUP_READY = new ItemMapper(21);
    public static final ItemMapper MEMBER_USER_ID = new ItemMapper(22);
    public static final ItemMapper ADD_TO_LIST = new ItemMapper(23);
    /**
     * Kind 24 tests the entries an asset install clears from the asset folder.
     */
    public static final ItemMapper STORAGE_LISTENER = new ItemMapper(24);
    /** The cover image of a draft, for the image sync. */
    public static final ItemMapper DRAFT_IMAGE = new ItemMapper(25);
    public static final ItemMapper TO_GROUP = new ItemMapper(26);
    public static final ItemMapper TO_NAME = new ItemMapper(27);

    /**
     * Kinds 7, 10, 20, 21, 23 and 24 have no apply branch of their own, and every kind other than
     * 7, 21 and 24 uses the test default.
     */
    public final int kind;

    @Override
    public Object apply(Object obj) {
        switch (kind) {

            case 0:
                return ((Database) obj).getInfo();

            case 1:
                return ((Statement) obj).executeQuery();

            case 2:
                return new FormVersion((FormVersionModel) obj);

            case 3:
                return new Template((FormTemplate) obj);

            case 4:
                return new GroupMetaEntity((GroupMetaModel) obj);

            case 5:
                return new TaskMetaEntity((TaskMetaModel) obj);

            case 6:
                return ((GroupRecord) obj).groupId;

            // Kinds 8 and 9 read the same id field of BaseEntity.
            case 8:
                return ((BaseEntity) obj).id;

            case 9:
                return ((BaseEntity) obj).id;

            case 11:
                return ((CaseNote) obj).fileId;

            // Kinds 12 and 13 both return the CaseNote's id, while kind 11 and the default return
            // its fileId.
            case 12:
                return ((CaseNote) obj).id;

            case 13:
                return ((CaseNote) obj).id;

            case 14:
                return new Document((DocumentModel) obj);

            case 15:
                return ((Document) obj).fileId;

            // Kinds 16 and 18 both return the draft's id.
            case 16:
                return ((Draft) obj).id;

            case 17:
                return new GroupEntity((GroupMetaEntity) obj);

            case 18:
                return ((Draft) obj).id;

            case 19:
                return new StatusRecord((TaskMetaEntity) obj);

            // Only a cast: the group comes back unchanged, and another type throws
            // ClassCastException.
            case 26:
                return (GroupEntity) obj;

            case 27:
                return ((GroupMemberEntity) obj).name;

            case 22: {
                GroupMemberEntity member = (GroupMemberEntity) obj;
                // A null member passes the cast, so the Kotlin check rejects it under the name obj
                // before userId is read.
                Intrinsics.checkNotNullParameter(member, "obj");
                return member.userId;
            }

            case 25:
                return ((Draft) obj).coverId;

            // For example, NOTE_CLIENT_KEY (kind 10) and ADD_TO_LIST (kind 23) return a CaseNote's
            // fileId through here.
            default:
                // Kinds without a mapping of their own share this one.
                return ((CaseNote) obj).fileId;
        }
    }

    @Override
    public boolean test(Object obj) {
        switch (kind) {

            case 7:
                // Keeps entities whose deleted flag is false.
                return !((BaseEntity) obj).deleted;

            // The entries an asset install clears: everything but the downloaded zip archive.
            case 24:
                // The match is case-sensitive: "forms.zip" gives false, while "forms.ZIP" or
                // "forms" gives true.
                return !((File) obj).getName().endsWith(".zip");

            case 21: {
                GroupEntity g = (GroupEntity) obj;
                Intrinsics.checkNotNullParameter(g, "groupEntity");
                // Both conditions must hold, so a group marked loaded but with null members, or
                // with members but not loaded, gives false.
                return g.members != null && g.loaded;
            }

            // Reached by IS_CLOSED and every other kind except 7, 21 and 24; true only when the
            // case status is CLOSED, and an argument that is not a CaseEntity throws
            // ClassCastException.
            default:
                return ((CaseEntity) obj).status == IssueStatus.CLOSED;
        }
    }

    public ItemMapper(int kind) {
        this.kind = kind;
    }

    /**
     * Ignores kind and adds obj to the given EntityList; a list or element of the wrong type
     * throws ClassCastException.
     */
    @Override
    public void accept(Object list, Object obj) {
        ((EntityList) list).add((BaseEntity) obj);
    }

}
