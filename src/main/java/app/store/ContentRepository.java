/*
 * Base class for reading and writing one kind of entity through an Android content URI; each
 * subclass supplies that URI and the cursor-to-entity mapping. Every operation goes to the
 * provider field when it is set and otherwise to the context's ContentResolver; this constructor
 * leaves provider null, so the resolver is used. Reads build a select on getContentUri, run it
 * through query, and map each row in readAll, which closes the cursor. Writes turn entities into
 * ContentValues and match rows by the unique_identifier column, using bulk inserts, one batch of
 * updates, and deletes split into chunks of 500. synchronize diffs incoming entities against all
 * stored rows and applies the result.
 */
package app.store;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import androidx.fragment.app.EntityDiff;

import app.cache.SelectBuilder;

import collection.EntityList;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

import entity.BaseEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.mapping.DraftMapper;
import app.mapping.ItemMapper;

import ordering.OrderedQuery;

import query.CursorQuery;

import content.querybuilder.IntQueryStep;
import content.querybuilder.QueryStep;

import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class ContentRepository<Entity extends BaseEntity> {

    public final Context context;
    /**
     * Checked before the resolver in every call; when both are null, writes return 0 and query
     * returns null.
     */
    public final IncontrolContentProvider provider;
    public final ContentResolver resolver;

    public ContentRepository(Context context) {
        this.context = context;
        this.provider = null;
        this.resolver = context.getContentResolver();
    }

    /**
     * Runs inserts, then updates, then deletes, and each step skips a null or empty list. The same
     * diff is handed back so the caller can inspect it.
     */
    public final EntityDiff applyChanges(EntityDiff diff) {
        insertAll(diff.inserts);
        updateAll(diff.updates);
        deleteEntities(diff.deletes);
        return diff;
    }

    public final int deleteRows(Uri uri, String selection, String[] selectionArgs) {
        IncontrolContentProvider contentProvider = this.provider;
        if (contentProvider != null) {
            return contentProvider.delete(uri, selection, selectionArgs);
        }
        ContentResolver contentResolver = this.resolver;
        if (contentResolver != null) {
            return contentResolver.delete(uri, selection, selectionArgs);
        }
        return 0;
    }

    /**
     * Passes the incoming list as diff's first argument and a fresh read of every stored row,
     * deleted ones included, as its second. Only that fresh list is mutated by diff.
     */
    public final EntityDiff synchronize(EntityList<Entity> newEntities) {
        EntityDiff diff = diff(newEntities, findAll(true));
        applyChanges(diff);
        return diff;
    }

    public int updateAll(EntityList<Entity> entityList) {
        // Returns early so that no empty ContentValues array or batch is built.
        if (entityList == null || entityList.isEmpty()) {
            return 0;
        }
        ContentValues[] contentValuesArr = new ContentValues[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            contentValuesArr[i] = entityList.get(i).toContentValues();
        }
        // applyUpdateBatch pairs the i-th values with the i-th identifier, so getIds must list ids
        // in the same order as the entities.
        return applyUpdateBatch(getContentUri(), entityList.getIds(), contentValuesArr);
    }

    public int updateRow(Entity entity) {
        Uri uri = entity.getUri();
        ContentValues values = entity.toContentValues();
        // Matches the row by unique_identifier at the entity's own URI rather than getContentUri.
        // It returns the updated count from the provider or resolver, or 0 when both are null.
        String[] selectionArgs = new String[]{entity.id};
        int updated = 0;
        IncontrolContentProvider contentProvider = this.provider;
        if (contentProvider != null) {
            updated = contentProvider.update(uri, values, "unique_identifier = ?", selectionArgs);
        } else {
            ContentResolver contentResolver = this.resolver;
            if (contentResolver != null) {
                updated = contentResolver.update(uri, values, "unique_identifier = ?", selectionArgs);
            }
        }
        return updated;
    }

    public Cursor query(CursorQuery cursorQuery) {
        Uri uri = (Uri) cursorQuery.uri;
        String[] projection = cursorQuery.getProjection();
        String selection = (String) cursorQuery.selection;
        String[] selectionArgs = cursorQuery.getSelectionArgs();
        String sortOrder = (String) cursorQuery.sortOrder;
        IncontrolContentProvider contentProvider = this.provider;
        Cursor cursor;
        if (contentProvider != null) {
            cursor = contentProvider.query(uri, projection, selection, selectionArgs, sortOrder);
        } else {
            ContentResolver contentResolver = this.resolver;
            cursor = contentResolver != null ? contentResolver.query(uri, projection, selection, selectionArgs, sortOrder) : null;
        }
        return cursor;
    }

    public int deleteEntity(Entity entity) {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(entity);
        return deleteEntities(arrayList);
    }

    public int deleteEntities(Collection<Entity> entities) {
        // Guards deleteChunk, which throws on an empty list.
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        // Maps each entity to its identifier with ItemMapper.BASE_ENTITY_ID and deletes by those
        // identifiers.
        Stream identifiers = ((Stream) entities.stream()).map(ItemMapper.BASE_ENTITY_ID);
        Collector deferred = Collectors.toList();
        return deleteByIdentifiers((List) ((Stream) identifiers).collect(deferred));
    }

    public int deleteById(String str) {
        ArrayList<String> arrayList = new ArrayList<>(1);
        arrayList.add(str);
        return deleteByIdentifiers(arrayList);
    }

    // Deletes in chunks of at most 500 identifiers
    public int deleteByIdentifiers(List<String> identifiers) {
        // A list of up to 500 goes out as one statement, and that includes an empty list, which
        // deleteChunk rejects with an exception.
        if (identifiers.size() <= 500) {
            return deleteChunk(identifiers);
        }
        int deleted = 0;
        // The chunk count is rounded up. For example, 1234 identifiers give ceil(2.468) = 3 chunks
        // covering indexes 0-499, 500-999 and 1000-1233, and the deleted counts are summed.
        for (int chunk = 0; chunk < ((int) Math.ceil(identifiers.size() / 500.0d)); chunk++) {
            int start = chunk * 500;
            deleted += deleteChunk(identifiers.subList(start, Math.min(identifiers.size(), start + 500)));
        }
        return deleted;
    }

    public final int deleteChunk(List<String> identifiers) {
        Uri uri = getContentUri();
        StringBuilder selection = new StringBuilder("unique_identifier in (");
        int size = identifiers.size();
        int i = 1;
        // Without this check the placeholder string would still start with one '?' while no
        // argument is bound.
        if (size < 1) {
            throw new RuntimeException(new StringBuilder("Invalid number of arguments, expected more than 0 but got ")
                    .append(identifiers.size()).toString());
        }
        // Builds one placeholder per identifier: three identifiers give "unique_identifier in (?,
        // ?, ?)", with the identifiers bound in list order.
        StringBuilder placeholders = new StringBuilder(identifiers.size() * 2 - 1);
        placeholders.append('?');
        for (; i < identifiers.size(); i++) {
            placeholders.append(", ?");
        }
        return deleteRows(uri, selection.append(placeholders.toString()).append(')').toString(), identifiers.toArray(new String[0]));
    }

    /** The rows whose "date" (epoch milliseconds) lies in from..until, deleted ones only when asked. */
    protected EntityList<Entity> readDateRange(boolean includeDeleted, long from, long until) {
        // Without includeDeleted the condition reads deleted = 0 and date between the bounds; with
        // it, only the date range applies.
        QueryStep date = SelectBuilder.buildSelect(21).fromUri(getContentUri());
        if (!includeDeleted) {
            date = date.appendSpace("deleted").equalTo("0").and().column("date");
        } else {
            date = date.appendSpace("date");
        }
        return readAll(query(date.between(from, until).build()));
    }

    public EntityList<Entity> readAll(Cursor cursor) {
        // query returns null when provider and resolver are both null, or when the resolver yields
        // no cursor.
        if (cursor == null) {
            throw new RuntimeException("Cursor is null. Provider and Resolver are (probably) null!");
        }
        EntityList<Entity> entityList = new EntityList<>();
        try {
            // Rows are mapped in cursor order, and the finally block closes the cursor even when
            // mapCursor throws.
            while (cursor.moveToNext()) {
                entityList.add(mapCursor(cursor));
            }
            return entityList;
        } finally {
            cursor.close();
        }
    }

    public int readInt(Cursor cursor) {
        try {
            // The moveToFirst result is not checked, so the cursor must hold at least one row with
            // a numeric first column; the cursor is closed either way.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    public long readLong(Cursor cursor) {
        try {
            // Same contract as readInt, reading column 0 as a long.
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    public Entity readFirst(Cursor cursor) {
        // Maps every row before taking the first one; readAll has already closed the cursor.
        EntityList readAll = readAll(cursor);
        if (readAll.size() <= 0) {
            return null;
        }
        return (Entity) readAll.get(0);
    }

    // Splits both lists into entities to insert, to update and to delete
    public EntityDiff diff(EntityList<Entity> oldEntities, EntityList<Entity> newEntities) {
        // The first list is copied and trimmed as buckets fill, while the second list is mutated
        // in place by removeAll.
        EntityList<Entity> entityList = new EntityList<>(oldEntities);
        // Entries of the second list that the first lacks, and that pass DraftMapper.IS_EMPTY,
        // become deletions. They are then removed from the second list.
        Stream missing = ((Stream) newEntities.stream()).filter(new ContentFilter(entityList, 1));
        Stream removable = ((Stream) missing).filter(DraftMapper.IS_EMPTY);
        EntityList.Builder deleteBuilder = EntityList.builder();
        EntityList toDelete = (EntityList) ((Stream) removable).collect(deleteBuilder);
        newEntities.removeAll(toDelete);
        // Entries of the first list that the second lacks, and that pass ItemMapper.NOT_DELETED,
        // become insertions and then leave the copy.
        Stream added = ((Stream) entityList.stream()).filter(new ContentFilter(newEntities, 0));
        Stream insertable = ((Stream) added).filter(ItemMapper.NOT_DELETED);
        EntityList.Builder insertBuilder = EntityList.builder();
        EntityList toInsert = (EntityList) ((Stream) insertable).collect(insertBuilder);
        entityList.removeAll(toInsert);
        // Every remaining entry that passes mode 2 becomes an update. An entry also found in the
        // second list qualifies only when every equal copy there is stale, or is synced and older
        // than it. An entry absent from the second list always qualifies, which includes entries
        // that NOT_DELETED turned away.
        Stream changed = ((Stream) entityList.stream()).filter(new ContentFilter(newEntities, 2));
        EntityList.Builder updateBuilder = EntityList.builder();
        EntityList toUpdate = (EntityList) ((Stream) changed).collect(updateBuilder);
        entityList.removeAll(toUpdate);
        return new EntityDiff(toInsert, toUpdate, toDelete);
    }

    public int softDelete(EntityList<Entity> entityList) {
        // Sets deleted on the caller's own entity objects and then writes them back as an update,
        // so the rows stay in the table.
        Iterator<Entity> it = entityList.iterator();
        while (it.hasNext()) {
            it.next().deleted = true;
        }
        return updateAll(entityList);
    }

    public EntityList<Entity> findByIdentifiers(List<String> identifiers) {
        return readAll(query(SelectBuilder.buildSelect(21).fromUri(getContentUri()).appendSpace("unique_identifier").inList(identifiers).build()));
    }

    public Entity findByIdentifier(String identifier) {
        ArrayList<String> arrayList = new ArrayList<>(1);
        arrayList.add(identifier);
        EntityList findByIdentifiers = findByIdentifiers(arrayList);
        // Returns null when no row matches; when several rows share the identifier, the first in
        // query order wins.
        if (findByIdentifiers.size() < 1) {
            return null;
        }
        return (Entity) findByIdentifiers.get(0);
    }

    public EntityList<Entity> findActive() {
        return findAll(false);
    }

    public EntityList<Entity> findAll(boolean includeDeleted) {
        QueryStep fromUri = SelectBuilder.buildSelect(21).fromUri(getContentUri());
        // With includeDeleted every row is read; otherwise only rows with deleted = 0 are read.
        return readAll(query(includeDeleted ? fromUri.build() : fromUri.appendSpace("deleted").equalTo("0").build()));
    }

    public EntityList<Entity> findDeleted() {
        // Only rows whose deleted column equals 1.
        return readAll(query(SelectBuilder.buildSelect(21).fromUri(getContentUri()).appendSpace("deleted").equalTo("1").build()));
    }

    public Entity findFirstActive() {
        // Restricts the query to deleted = 0 and orders it by _id before IntQueryStep wraps it.
        // Returns the first mapped row, or null when there is none.
        QueryStep fromUri = SelectBuilder.buildSelect(21).fromUri(getContentUri()).appendSpace("deleted").equalTo("0").orderBy("_id");
        OrderedQuery orderedQuery = new OrderedQuery(fromUri);
        EntityList readAll = readAll(query(new IntQueryStep(orderedQuery, 1).build()));
        if (readAll.isEmpty()) {
            return null;
        }
        return (Entity) readAll.get(0);
    }

    public int insertAll(EntityList<Entity> entityList) {
        if (entityList == null || entityList.isEmpty()) {
            return 0;
        }
        ContentValues[] contentValuesArr = new ContentValues[entityList.size()];
        for (int i = 0; i < entityList.size(); i++) {
            contentValuesArr[i] = entityList.get(i).toContentValues();
        }
        // Returns the count reported by bulkInsert, or 0 when neither provider nor resolver is
        // set.
        return bulkInsert(getContentUri(), contentValuesArr);
    }

    public int insert(Entity entity) {
        EntityList entityList = new EntityList(1);
        entityList.add(entity);
        return insertAll(entityList);
    }

    public int replace(Entity entity) {
        EntityList entityList = new EntityList(1);
        entityList.add(entity);
        // Deletes any stored row with the entity's identifier before inserting its current values;
        // the two steps are separate calls.
        deleteEntities(entityList);
        return insertAll(entityList);
    }

    public abstract Uri getContentUri();

    /**
     * Maps the cursor's first row, or null when it has none. The cursor is left open, as loaders
     * own the cursors they deliver.
     */
    public Entity fromCursor(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        return mapCursor(cursor);
    }

    public abstract Entity mapCursor(Cursor cursor);

    public final int bulkInsert(Uri uri, ContentValues[] values) {
        IncontrolContentProvider contentProvider = this.provider;
        if (contentProvider != null) {
            return contentProvider.bulkInsert(uri, values);
        }
        ContentResolver contentResolver = this.resolver;
        if (contentResolver != null) {
            return contentResolver.bulkInsert(uri, values);
        }
        return 0;
    }

    public final int applyUpdateBatch(Uri contentUri, List<String> uniqueIdentifiers, ContentValues[] valuesArray) {
        // Builds one update per entry, each limited to its own unique_identifier, so
        // uniqueIdentifiers needs at least valuesArray.length entries.
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<>(valuesArray.length);
        for (int i = 0; i < valuesArray.length; i++) {
            ContentValues contentValues = valuesArray[i];
            String str = uniqueIdentifiers.get(i);
            arrayList.add(ContentProviderOperation.newUpdate(contentUri).withValues(contentValues).withSelection("unique_identifier = ?", new String[]{str}).build());
        }
        try {
            ContentProvider contentProvider = this.provider;
            if (contentProvider != null) {
                contentProvider.applyBatch(arrayList);
            } else {
                ContentResolver contentResolver = this.resolver;
                if (contentResolver != null) {
                    // ContentResolver.applyBatch addresses the batch by a provider authority, so
                    // the resolver path names one.
                    contentResolver.applyBatch("com.ixtadex.incontrol.klepierre.provider", arrayList);
                }
            }
            // Returns the number of identifiers submitted; the per-operation results from
            // applyBatch are not examined.
            return uniqueIdentifiers.size();
        } catch (OperationApplicationException | RemoteException e) {
            // Wraps the checked batch failures so that callers see an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
