package sqlite;

/**
 * Opens the database that the mapping callbacks work on.
 */
public interface OpenHelper {

    Database getWritableDatabase();

    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    void close();
}
