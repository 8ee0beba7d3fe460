package app.store

import android.content.Context
import collection.EntityList
import entity.BaseEntity
import task.EntityTask
import task.ResultListener

/**
 * Base class for entity stores that run single-entity writes as tasks.
 */
abstract class EntityStore<Entity : BaseEntity>(context: Context) : ContentRepository<Entity>(context) {

    /**
     * Runs ReferenceCheck, which soft-deletes the entity. The listener gets true when at least one
     * row was affected.
     */
    fun checkReferenced(entity: Entity, listener: ResultListener) {
        ReferenceCheck(entity, listener, this).execute()
    }

    /**
     * Runs PersistedCheck, which inserts the entity. The listener gets true when at least one row
     * was affected.
     */
    fun checkPersisted(entity: Entity, listener: ResultListener) {
        PersistedCheck(entity, listener, this).execute()
    }

    /**
     * Runs DeletedCheck, which updates the entity's row rather than deleting it.
     */
    fun checkDeleted(entity: Entity, listener: ResultListener?) {
        DeletedCheck(entity, listener, this).execute()
    }

    /**
     * Task that passes the entity to [ContentRepository.softDelete] and
     * reports whether any row was affected.
     */
    class ReferenceCheck<E : BaseEntity>(
            entity: E,
            callback: ResultListener,
            store: EntityStore<E>
    ) : EntityTask<E>(entity, callback) {

        val store = store

        override suspend fun perform(value: E): Boolean {
            // softDelete takes a list, so the single entity goes into a one-element list.
            val entities = EntityList<E>(1)
            entities.add(entity)
            // Any nonzero affected count maps to true.
            return store.softDelete(entities) != 0
        }
    }

    /**
     * Task that inserts the entity and reports whether any row was affected.
     */
    class PersistedCheck<E : BaseEntity>(
            entity: E,
            callback: ResultListener,
            store: EntityStore<E>
    ) : EntityTask<E>(entity, callback) {

        val store = store

        override suspend fun perform(value: E): Boolean {
            return store.insert(entity) != 0
        }
    }

    /**
     * Task that updates the entity's row and reports whether any row was affected.
     */
    class DeletedCheck<E : BaseEntity>(
            entity: E,
            callback: ResultListener?,
            store: EntityStore<E>
    ) : EntityTask<E>(entity, callback) {

        val store = store

        override suspend fun perform(value: E): Boolean {
            return store.updateRow(entity) != 0
        }
    }

}
