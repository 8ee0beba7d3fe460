package app.store

import android.content.ContentValues
import entity.BaseEntity
import task.EntityTask
import task.ResultListener

/**
 * Task that inserts the given values at the store's content URI.
 */
class InsertAction<T : BaseEntity>(
    entity: T,
    listener: ResultListener,
    private val table: EntityStore<T>,
    private val values: ContentValues
) : EntityTask<T>(entity, listener) {
    /**
     * The single values set goes in as a one-element batch. The result is true when bulkInsert
     * reports at least one inserted row.
     */
    override suspend fun perform(value: T): Boolean {
        return table.bulkInsert(table.getContentUri(), arrayOf(values)) != 0
    }
}
