package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.store.EntityStore;
import collection.EntityList;
import entity.BaseEntity;
import entity.CaseNote;
import tables.FileRelationsTable;

/**
 * The store of the file_relations table: which files belong to which case or case note.
 */
public class RelationCache extends EntityStore {

    public RelationCache(Context context) {
        super(context);
    }

    /** The active relations of the case or case note id of the given type. */
    public EntityList<CaseNote> queryByRelation(String id, CaseNote.CaseNoteType type) {
        return readAll(query(QueryHelper.buildQuery(SelectBuilder.buildSelect(21), getContentUri(), "case_id", id, "type")
                .equalTo(String.valueOf(type.ordinal())).and().column("deleted").equalTo("0").build()));
    }

    /** The active file relations of the case. */
    public EntityList<CaseNote> findCases(String caseId) {
        return queryByRelation(caseId, CaseNote.CaseNoteType.CASE);
    }

    /** The active file relations of the case note. */
    public EntityList<CaseNote> findCaseNotes(String noteId) {
        return queryByRelation(noteId, CaseNote.CaseNoteType.CASE_NOTE);
    }

    /** The first active relation of the file, or null. */
    public CaseNote findByFileId(String fileId) {
        return (CaseNote) readFirst(query(QueryHelper.buildQuery(SelectBuilder.buildSelect(21), getContentUri(), "file_id", fileId, "deleted")
                .equalTo("0").build()));
    }

    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new CaseNote(cursor);
    }

    @Override
    public Uri getContentUri() {
        return FileRelationsTable.CONTENT_URI;
    }
}
