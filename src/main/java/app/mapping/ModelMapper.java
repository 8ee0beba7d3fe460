/*
 * Groups conversions for drafts, cases, notifications, group members, users and schema columns
 * under one class, choosing a branch by kind in apply and test. accept marks a FormEntity as new,
 * and get returns a fresh empty EntityList; neither reads kind, so every constant behaves the same
 * there. A kind without its own branch falls to the default of the switch it reaches.
 */
package app.mapping;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseMetaModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationMetaModel;

import kotlin.jvm.internal.Intrinsics;
import collection.EntityList;
import entity.BaseEntity;
import entity.CaseEntity;
import entity.CaseMetaEntity;
import entity.CaseNote;
import model.Document;
import model.Draft;
import entity.FormEntity;
import entity.FormVersion;
import entity.GroupEntity;
import entity.GroupMemberEntity;
import entity.GroupMemberMetaEntity;
import model.NotificationCursorItem;
import entity.NotificationMetaEntity;
import model.TokenResponse;
import app.db.migration.ColumnDef;
import entity.CaseNote;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import sqlite.Database;

public final class ModelMapper implements Function, Predicate, Consumer, Supplier {
    public static final ModelMapper DATABASE_STATE = new ModelMapper(0);
    public static final ModelMapper DATABASE_MODE = new ModelMapper(1);
    public static final ModelMapper DRAFT_FROM_MODEL = new ModelMapper(2);
    public static final ModelMapper CASE_META_FROM_MODEL = new ModelMapper(3);
    public static final ModelMapper NOTIFICATION_META_FROM_MODEL = new ModelMapper(4);
    /** Kind 5: the entities with local changes still to be sent. */
    public static final ModelMapper FORM_TO_ENTITY = new ModelMapper(5);
    public static final ModelMapper GROUP_MEMBER_META_FROM_ENTITY = new ModelMapper(6);
    public static final ModelMapper NOTIFICATION_META_FROM_ENTITY = new ModelMapper(7);
    public static final ModelMapper IS_SYNCED = new ModelMapper(8);
    public static final ModelMapper NOTE_CLIENT_KEY = new ModelMapper(9);
    public static final ModelMapper ITEM_KEY = new ModelMapper(10);
    public static final ModelMapper ITEM_TEXT = new ModelMapper(11);
    public static final ModelMapper CASE_FROM_META = new ModelMapper(12);
    public static final ModelMapper IS_DOWNLOADED = new ModelMapper(13);
    public static final ModelMapper IS_NOTE_DOWNLOADED = new ModelMapper(14);
    public static final ModelMapper IS_UPLOADED = new ModelMapper(15);
    public static final ModelMapper FORM_TITLE = new ModelMapper(16);
    public static final ModelMapper GROUP_MEMBER_FROM_META = new ModelMapper(17);
    public static final ModelMapper FORM_VERSION_FROM_MODEL = new ModelMapper(18);
    public static final ModelMapper DRAFT_ENTITY_FROM_MODEL = new ModelMapper(19);
    public static final ModelMapper USER_ID = new ModelMapper(20);
    public static final ModelMapper HAS_USER = new ModelMapper(21);
    public static final ModelMapper GROUP_MEMBERS = new ModelMapper(22);
    public static final ModelMapper MARK_DIRTY = new ModelMapper(23);
    public static final ModelMapper NEW_LIST = new ModelMapper(24);
    /** The avatar image of a user, for the image sync. */
    public static final ModelMapper USER_AVATAR = new ModelMapper(25);
    /** A column of a schema migration as its SQL definition. */
    public static final ModelMapper ENTITY_TO_STRING = new ModelMapper(26);
    /** A column of a schema migration as its name. */
    public static final ModelMapper ENTITY_TO_VALUE = new ModelMapper(27);
    public static final ModelMapper TASK_VALUE = new ModelMapper(28);
    /**
     * Kinds 5, 8, 9, 13, 14, 15, 21, 23 and 24 have no apply branch; of these, 5, 8, 13, 14 and 15
     * have their own test branch and the rest use the test default.
     */
    public final int kind;

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 0:
                return ((Database) obj).getState();
            case 1:
                return ((Database) obj).getMode();
            // Kinds 2 and 19 give the same result: a new Draft built from the DraftModel.
            case 2:
                return new Draft((DraftModel) obj);
            case 3:
                return new CaseMetaEntity((CaseMetaModel) obj);
            case 4:
                return new NotificationMetaEntity((NotificationMetaModel) obj);
            // Kinds 6 and 17 convert in opposite directions: 6 builds a meta entity from a group
            // member, and 17 builds a group member from a meta entity.
            case 6:
                return new GroupMemberMetaEntity((GroupMemberEntity) obj);
            case 7:
                return new NotificationMetaEntity((NotificationCursorItem) obj);
            // Kind 10 returns the same fileId that the default returns to NOTE_CLIENT_KEY (kind
            // 9).
            case 10:
                return ((CaseNote) obj).fileId;
            // Kind 11 returns whatever text CaseNote.toString produces.
            case 11:
                return ((CaseNote) obj).toString();
            case 12:
                return new CaseEntity((CaseMetaEntity) obj);
            case 16:
                return ((FormEntity) obj).name;
            case 17:
                return new GroupMemberEntity((GroupMemberMetaEntity) obj);
            case 18:
                return new FormVersion((FormVersionModel) obj);
            case 19:
                return new Draft((DraftModel) obj);
            case 20:
                return ((TokenResponse) obj).id;
            // Only a cast: the member comes back unchanged, and another type throws
            // ClassCastException.
            case 28:
                return (GroupMemberEntity) obj;
            case 22: {
                GroupEntity g = (GroupEntity) obj;
                // A null group passes the cast, so this Kotlin check rejects it under the name obj
                // before members is read.
                Intrinsics.checkNotNullParameter(g, "obj");
                return g.members;
            }
            case 25:
                return ((TokenResponse) obj).avatar;
            // Kinds 26 and 27 read the same ColumnDef: 26 returns its full toString text, and 27
            // returns only its column name.
            case 26:
                return ((ColumnDef) obj).toString();
            case 27:
                return ((ColumnDef) obj).columnName;
            default:
                // Kinds without a mapping of their own share this one.
                return ((CaseNote) obj).fileId;
        }
    }

    @Override
    public boolean test(Object obj) {
        // Kinds 13 and 14 read the same downloaded flag.
        switch (kind) {
            case 8:
                return ((BaseEntity) obj).isSynced();

            case 13:
                return ((CaseNote) obj).downloaded;

            case 14:
                return ((CaseNote) obj).downloaded;

            // Kind 5 is the negation of kind 8, so the two split entities into unsynced and
            // synced.
            case 5:
                return !((BaseEntity) obj).isSynced();

            case 15:
                return ((Document) obj).isUploaded();

            // Reached by HAS_USER (kind 21) and every other kind except 5, 8, 13, 14 and 15; the
            // Kotlin check rejects a null member, and any member with a userId gives true.
            default: {
                GroupMemberEntity member = (GroupMemberEntity) obj;
                Intrinsics.checkNotNullParameter(member, "groupMemberEntity");
                return member.userId != null;
            }
        }
    }

    /**
     * Behaves the same for every kind: it sets isNew on the given FormEntity, so a repeated call
     * leaves it true, and an argument of another type throws ClassCastException.
     */
    @Override
    public void accept(Object obj) {
        ((FormEntity) obj).isNew = true;
    }

    public ModelMapper(int kind) {
        this.kind = kind;
    }

    /**
     * Builds a new empty EntityList on each call, so lists filled through separate calls never
     * share storage.
     */
    @Override
    public Object get() {
        return new EntityList<>();
    }
}
