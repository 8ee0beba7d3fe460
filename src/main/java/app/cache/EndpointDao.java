package app.cache;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import entity.EndpointEntity;

/**
 * Reads and writes the endpoints table of AppDatabase; EndpointDao_Impl is the implementation.
 */
@Dao
public interface EndpointDao {
    /**
     * The stored endpoint with this id at this version, or null.
     */
    @Query("SELECT * FROM endpoints WHERE id LIKE :id AND version LIKE :version LIMIT 1")
    EndpointEntity getByIdAndVersion(String id, long version);

    /**
     * Stores the endpoint, replacing the values of a row with the same id.
     */
    @Transaction
    void insert(EndpointEntity endpoint);
}
