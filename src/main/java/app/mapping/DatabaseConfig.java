/*
 * Holds the settings used when opening the database, in public final fields that the constructor
 * fills once. The constructor keeps only some of its arguments; flags such as the downgrade and
 * destructive-migration switches, the copy-from sources and the transaction executor are accepted
 * but not stored. The intent is reduced to a presence flag, and the converter and callback lists
 * are never null afterwards. isMigrationRequired ignores both versions.
 */
package app.mapping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import database.DatabaseCallback;
import sqlite.SupportSQLiteOpenHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Settings used to open the database.
 */
public class DatabaseConfig {

    public final Context context;

    public final String name;

    /** SQLiteOpenHelper factory.  */
    public final SupportSQLiteOpenHelper.Factory openHelperFactory;

    /** Collection of available migrations. */
    public final MigrationRegistry.Container migrationContainer;

    /** Whether an intent was supplied. */
    public final boolean useIntent;

    public final int version;

    public final List<Object> typeConverters;

    public final List<DatabaseCallback> callbacks;

    public final Executor queryExecutor;


    /**
     * Takes eighteen parameters, of which nine reach a field: context, name, openHelperFactory,
     * migrationContainer, version, queryExecutor, intent (as useIntent), typeConverters and
     * callbacks.
     */
    @SuppressLint("LambdaLast")
    public DatabaseConfig(
            Context context,
            String name,
            SupportSQLiteOpenHelper.Factory openHelperFactory,
            MigrationRegistry.Container migrationContainer,
            List list,
            boolean allowMigrationOnDowngrade,
            int version,
            Executor queryExecutor,
            Executor transactionExecutor,
            Intent intent,
            boolean allowDestructiveMigration,
            boolean requireMigration,
            Set migrationNotRequiredFrom,
            String copyFromAssetPath,
            File copyFromFile,
            Callable copyFromInputStream,
            List typeConverters,
            List callbacks) {

        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.version = version;
        this.queryExecutor = queryExecutor;
        // Only whether an intent exists is kept; the Intent object itself is dropped, so nothing
        // here can read its extras later.
        this.useIntent = intent != null;
        // Only a null list is replaced, by the shared immutable empty list; a non-null list is
        // stored as the same reference, so later changes by the caller are visible through this
        // field.
        this.typeConverters = typeConverters == null ? Collections.emptyList() : typeConverters;
        this.callbacks = callbacks == null ? Collections.emptyList() : callbacks;
    }


    /**
     * Always reports that a migration is required.
     *
     * @param fromVersion    The schema version you are migrating from.
     * @param toVersion      The schema version you are migrating to.
     * @return Always true.
     */
    public boolean isMigrationRequired(int fromVersion, int toVersion) {
        return true;
    }
}
