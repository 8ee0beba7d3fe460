/*
 * Stores drafts in the draft table and keeps each draft's JSON file in step with its row. Every
 * insert and update first runs moveFile, which may rename the file and then sets draft.json to the
 * draft id. Every delete runs clearFilePath, which removes the file only when json already equals
 * the id. Drafts still in state NEW are marked NEEDS_UPLOAD on insert. LockUpdateTask and
 * unlockAll change the locked flag, and getActiveDrafts finds drafts through the form versions
 * that a FileDao in mode 1 reads.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.sql.condition.NotCondition;
import app.store.EntityStore;
import collection.EntityList;
import content.querybuilder.QueryStep;
import contract.DraftTable;
import entity.BaseEntity;
import model.Draft;
import entity.FormVersion;
import storage.FileStorage;
import storage.DraftJsonStorage;
import task.ResultListener;

import java.util.Collection;
import java.util.List;

public class DraftDao extends EntityStore {

    /**
     * Sets locked on the drafts whose uuids are passed to execute, working off the main thread,
     * and then reports to the callback.
     */
    public static class LockUpdateTask extends AsyncTask<String, Void, Void> {
        /* Fields */
        public final DraftDao dao;
        public final boolean lock;
        public final ResultListener callback;

        public LockUpdateTask(DraftDao dao, boolean lock, ResultListener callback) {
            this.dao = dao;
            this.lock = lock;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(String... uuids) {
            for (String uuid : uuids) {
                // Takes the first draft whose unique_identifier equals the uuid. An unknown uuid
                // yields null and is skipped.
                Draft entity = (Draft) dao.readFirst(
                    dao.query(
                        SelectBuilder.buildSelect(21).fromUri(DraftTable.CONTENT_URI)
                            .appendSpace("unique_identifier").equalTo(uuid)
                            .build()
                        )
                    );
                if (entity != null) {
                    entity.locked = lock;
                    // Goes through updateDraft, so moveFile also runs as part of a lock change.
                    dao.updateDraft(entity);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs once, after every uuid is handled. It reports true whether or not any draft was
            // found, and a null callback is allowed.
            if (callback != null) callback.onResult(true);
        }
    }

    public DraftDao(Context context) {
        super(context);
    }

    /* Mutators */
    @Override
    public BaseEntity mapCursor(Cursor cursor) {
        return new Draft(cursor);
    }

    @Override
    public Uri getContentUri() {
        return DraftTable.CONTENT_URI;
    }

    @Override
    public int insert(BaseEntity entity) {
        // A non-Draft argument throws ClassCastException here.
        Draft cast = (Draft) entity;

        // The file step comes before super.insert, so the stored row carries the json value that
        // moveFile sets.
        moveFile(cast);

        /* Mark newly added entity as ready for uploading */
        if (cast.syncState == Draft.SyncState.NEW) {
            cast.syncState = Draft.SyncState.NEEDS_UPLOAD;
        }

        return super.insert(entity);
    }

    @Override
    public int insertAll(EntityList current) {
        // moveFiles and the loop below both treat every element as a Draft, so a list with other
        // types throws ClassCastException.
        moveFiles(current);

        /* Mark all new entities as ready for uploading */
        for (Draft draft : (EntityList<Draft>) current) {
            if (draft.syncState == Draft.SyncState.NEW) {
                draft.syncState = Draft.SyncState.NEEDS_UPLOAD;
            }
        }

        return super.insertAll(current);
    }

    @Override
    public int updateRow(BaseEntity entity) {
        // Routes generic row updates through updateDraft, so the file step applies to them as
        // well.
        return updateDraft((Draft) entity);
    }

    public int updateDraft(Draft entity) {
        moveFile(entity);

        return super.updateRow(entity);
    }

    @Override
    public int updateAll(EntityList current) {
        moveFiles(current);

        return super.updateAll(current);
    }

    @Override
    public int deleteEntity(BaseEntity entity) {
        Draft cast = (Draft) entity;

        // The file is handled before the row is deleted. A draft whose json differs from its id
        // keeps its file.
        clearFilePath(cast);

        return super.deleteEntity(cast);
    }

    @Override
    public int deleteEntities(Collection entities) {
        for ( Draft entity : (Collection<Draft>) entities ) {
            clearFilePath(entity);
        }

        return super.deleteEntities(entities);
    }

    /**
     * Removes the id-named file and deletes the row through the base deleteEntity. This has the
     * same effect as this class's deleteEntity.
     */
    public int saveDraft(Draft draft) {
        clearFilePath(draft);

        return super.deleteEntity(draft);
    }

    /* Queries */
    public void unlockAll() {
        // Selects drafts whose locked column is not "0".
        QueryStep lockedQuery = SelectBuilder.buildSelect(21).fromUri(DraftTable.CONTENT_URI)
            .appendSpace("locked");

        Cursor cursor = query(
            new NotCondition(lockedQuery).value("0")
                .build()
        );

        EntityList<Draft> entries = readAll(cursor);

        if (!entries.isEmpty()) {
            /* Update each entry's lock value to false */
            for (Draft entry : entries) entry.locked = false;

            /* Move file(s) due to updateAll */
            moveFiles(entries);

            super.updateAll(entries);
        }

        // Logs the number of drafts read, which is 0 when none were locked.
        Log.d("DraftDao", "Unlocked " + entries.size() + " draft(s)");
    }

    public EntityList<Draft> getActiveDrafts(String uuid) {
        // Mode 1 makes this FileDao read form version rows.
        FileDao fDao = new FileDao(context, 1);

        EntityList<FormVersion> active = fDao.readAll(
            /* Select all form version(s) associated with our form */
            fDao.query(
                SelectBuilder.buildSelect(21).fromUri(fDao.getContentUri())
                    .appendSpace("form_uuid").equalTo(uuid)
                    .build()
            )
        );

        /* Select all drafts associated with our active form version(s) */
        return readAll(
            query(
                SelectBuilder.buildSelect(21).fromUri(DraftTable.CONTENT_URI)
                    .appendSpace("active_form_version_uuid")
                    .inList(active.getIds())
                    .build()
            )
        );
    }

    /* Common ops */

    public final void moveFile(Draft draft) {
        FileStorage storageUtil = new DraftJsonStorage(context);

        // Returns before any rename when isFileInPlace reports true. Otherwise rename is called
        // with the id and the current path, and the id becomes the new path.
        if (draft.isFileInPlace()) return;

        /* Rename draft file */
        storageUtil.rename(
            draft.id,
            draft.json
        );

        /* Update path in draft entity */
        draft.json = draft.id;
    }

    /**
     * Renames happen in list order, and a null list throws NullPointerException.
     */
    public final void moveFiles(List<Draft> current) {
        for (Draft cast : current) {
            moveFile(cast);
        }
    }

    public final void clearFilePath(Draft draft) {
        // Only a file already named by the draft id is deleted, and a null json or any other path
        // leaves storage alone. Clearing json afterwards makes a second call do nothing.
        if (draft.json != null && draft.json.equals(draft.id)) {
            FileStorage storageUtil = new DraftJsonStorage(context);
            storageUtil.delete(
                draft.json
            );

            /* Clear file path as it's no longer needed. */
            draft.json = null;
        }
    }

}
