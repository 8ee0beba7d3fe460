/*
 * Opens the Room database, which has a single `endpoints` table. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops and validates that table at schema version 2, and
 * the factory from the configuration builds the SQLite helper from it. The invalidation tracker
 * watches the same table, so observers learn of writes. clearAllTables empties it, and
 * getEndpointDao creates one DAO bound to this database and shares it.
 */
package com.ixtadex.inspect4all.common.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.cache.EndpointDao;
import app.cache.EndpointDao_Impl;

/**
 * The implementation of AppDatabase that Room's annotation processor (2.2.5) generates; written
 * out by hand. Room.databaseBuilder finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until the first getEndpointDao call; volatile so a thread that skips the lock still sees
  // a fully built DAO.
  private volatile EndpointDao _endpointDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The two strings after the delegate are the identity hash that RoomOpenHelper compares with
    // room_master_table on open and the legacy hash it also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL and the primary key; the other six columns after version accept
        // NULL, and onValidateSchema expects exactly this shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `endpoints` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `anonymousLogin` INTEGER, `branding` TEXT, `forgotPassword` INTEGER, `multipleDeviceSessions` INTEGER, `register` INTEGER, `registerPromotion` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same hash that is passed as the first string below, in the fixed row 42, so a
        // freshly created database passes the open check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba768624d1592cd89466458a6b65dab1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped; createAllTables replaces its row through INSERT OR
        // REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `endpoints`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker is initialised before the registered callbacks run, so
        // a callback that uses the database finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEndpoints = new HashMap<String, TableInfo.Column>(8);
        // Column arguments: name, type, not-null, primary key position (1 for id, 0 for every
        // other column), default value and origin.
        _columnsEndpoints.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("anonymousLogin", new TableInfo.Column("anonymousLogin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("branding", new TableInfo.Column("branding", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("forgotPassword", new TableInfo.Column("forgotPassword", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("multipleDeviceSessions", new TableInfo.Column("multipleDeviceSessions", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("register", new TableInfo.Column("register", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEndpoints.put("registerPromotion", new TableInfo.Column("registerPromotion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEndpoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEndpoints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEndpoints = new TableInfo("endpoints", _columnsEndpoints, _foreignKeysEndpoints, _indicesEndpoints);
        // Reads the live table's columns, keys and indices; any difference, e.g. branding stored
        // as NOT NULL, fails validation with both descriptions in the message.
        final TableInfo _existingEndpoints = TableInfo.read(_db, "endpoints");
        if (! _infoEndpoints.equals(_existingEndpoints)) {
          return new RoomOpenHelper.ValidationResult(false, "endpoints(entity.EndpointEntity).\n"
                  + " Expected:\n" + _infoEndpoints + "\n"
                  + " Found:\n" + _existingEndpoints);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ba768624d1592cd89466458a6b65dab1", "0d9189af2cd2d0d1b8edc021e50a1963");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, so only direct writes to endpoints invalidate observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "endpoints");
  }

  @Override
  public void clearAllTables() {
    // The delete plus VACUUM can block, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `endpoints`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended: the full WAL checkpoint moves the deletions into the
      // main file, then VACUUM shrinks it. VACUUM is skipped while an outer transaction is still
      // open, since SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EndpointDao getEndpointDao() {
    if (_endpointDao != null) {
      return _endpointDao;
    } else {
      // Second check under the lock, so two racing callers still end up with one EndpointDao_Impl.
      synchronized(this) {
        if(_endpointDao == null) {
          _endpointDao = new EndpointDao_Impl(this);
        }
        return _endpointDao;
      }
    }
  }
}
