/*
 * Persists EndpointEntity rows in the endpoints table through Room. Prepared insert and update
 * adapters bind each field, and a lookup maps one row back into an entity. insert wraps an
 * ignore-on-conflict insert and a fallback update in one transaction, so saving an existing id
 * overwrites that row instead of failing. Nullable Boolean fields are stored as 1, 0 or NULL and
 * read back the same way, with any nonzero integer read as true.
 */
package app.cache;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import entity.EndpointEntity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EndpointDao_Impl implements EndpointDao {

	/**
	 * The database that owns every statement. Both adapters and the lookup run against it.
	 */
	public final RoomDatabase database;

	/**
	 * Room reuses this adapter's prepared statement across calls instead of compiling it each
	 * time.
	 */
	public final EntityInsertionAdapter<EndpointEntity> insertAdapter;

	/**
	 * Binds nine parameters: the eight new column values, then the id for the WHERE clause.
	 */
	public final EntityDeletionOrUpdateAdapter<EndpointEntity> updateAdapter;

	public EndpointDao_Impl(RoomDatabase database) {
		this.database = database;
		this.insertAdapter = new EntityInsertionAdapter<EndpointEntity>(database) {
			@Override
			public String createQuery() {
				// OR IGNORE turns a conflicting insert into a no-op. insertAndReturnId then
				// returns -1, which insert checks before falling back to an update.
				return "INSERT OR IGNORE INTO `endpoints` (`id`,`version`,`anonymousLogin`,`branding`,`forgotPassword`,`multipleDeviceSessions`,`register`,`registerPromotion`) VALUES (?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, EndpointEntity entity) {
				// Parameter indexes follow the column list in createQuery and start at 1: id is 1,
				// version is 2, and the remaining six columns are 3 to 8.
				if (entity.id == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, entity.id);
				}
				// version is a primitive long, so it is always bound and can never be NULL.
				statement.bindLong(2, entity.version);
				// Each nullable Boolean becomes 1 for true, 0 for false, or NULL for null. For
				// example, anonymousLogin false binds 0 at index 3.
				final Integer _tmp = entity.anonymousLogin == null ? null : (entity.anonymousLogin ? 1 : 0);
				if (_tmp == null) {
					statement.bindNull(3);
				} else {
					statement.bindLong(3, _tmp);
				}
				if (entity.branding == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.branding);
				}
				final Integer _tmp_1 = entity.forgotPassword == null ? null : (entity.forgotPassword ? 1 : 0);
				if (_tmp_1 == null) {
					statement.bindNull(5);
				} else {
					statement.bindLong(5, _tmp_1);
				}
				final Integer _tmp_2 = entity.multipleDeviceSessions == null ? null : (entity.multipleDeviceSessions ? 1 : 0);
				if (_tmp_2 == null) {
					statement.bindNull(6);
				} else {
					statement.bindLong(6, _tmp_2);
				}
				final Integer _tmp_3 = entity.register == null ? null : (entity.register ? 1 : 0);
				if (_tmp_3 == null) {
					statement.bindNull(7);
				} else {
					statement.bindLong(7, _tmp_3);
				}
				final Integer _tmp_4 = entity.registerPromotion == null ? null : (entity.registerPromotion ? 1 : 0);
				if (_tmp_4 == null) {
					statement.bindNull(8);
				} else {
					statement.bindLong(8, _tmp_4);
				}
			}
		};
		new AtomicBoolean(false);
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<EndpointEntity>(database) {
			@Override
			public String createQuery() {
				// If a constraint is violated, OR ABORT undoes this statement's changes and raises
				// an error.
				return "UPDATE OR ABORT `endpoints` SET `id` = ?,`version` = ?,`anonymousLogin` = ?,`branding` = ?,`forgotPassword` = ?,`multipleDeviceSessions` = ?,`register` = ?,`registerPromotion` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement statement, EndpointEntity entity) {
				if (entity.id == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, entity.id);
				}
				statement.bindLong(2, entity.version);
				final Integer _tmp = entity.anonymousLogin == null ? null : (entity.anonymousLogin ? 1 : 0);
				if (_tmp == null) {
					statement.bindNull(3);
				} else {
					statement.bindLong(3, _tmp);
				}
				if (entity.branding == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, entity.branding);
				}
				final Integer _tmp_1 = entity.forgotPassword == null ? null : (entity.forgotPassword ? 1 : 0);
				if (_tmp_1 == null) {
					statement.bindNull(5);
				} else {
					statement.bindLong(5, _tmp_1);
				}
				final Integer _tmp_2 = entity.multipleDeviceSessions == null ? null : (entity.multipleDeviceSessions ? 1 : 0);
				if (_tmp_2 == null) {
					statement.bindNull(6);
				} else {
					statement.bindLong(6, _tmp_2);
				}
				final Integer _tmp_3 = entity.register == null ? null : (entity.register ? 1 : 0);
				if (_tmp_3 == null) {
					statement.bindNull(7);
				} else {
					statement.bindLong(7, _tmp_3);
				}
				final Integer _tmp_4 = entity.registerPromotion == null ? null : (entity.registerPromotion ? 1 : 0);
				if (_tmp_4 == null) {
					statement.bindNull(8);
				} else {
					statement.bindLong(8, _tmp_4);
				}
				// Index 9 feeds WHERE id = ? and reuses the entity's own id, so the row keeps its
				// key and only the other columns change. A null id binds NULL, and id = NULL
				// matches no row.
				if (entity.id == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, entity.id);
				}
			}
		};
	}

	@Override
	public EndpointEntity getByIdAndVersion(final String endpointUrl, final long version) {
		// LIKE compares both values as patterns. A % or _ in endpointUrl acts as a wildcard, and
		// SQLite's LIKE ignores ASCII case. The 2 is the argument count, matching the two
		// placeholders.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM endpoints WHERE id LIKE ? AND version LIKE ? LIMIT 1", 2);
		int _argIndex = 1;
		if (endpointUrl == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, endpointUrl);
		}
		_argIndex = 2;
		_statement.bindLong(_argIndex, version);
		// Room throws here if this thread is inside a suspending transaction.
		this.database.assertNotSuspendingTransaction();
		final Cursor _cursor = this.database.query(_statement, null);
		try {
			// Column indexes are looked up by name. A missing column throws
			// IllegalArgumentException instead of reading the wrong field.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
			final int _cursorIndexOfAnonymousLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymousLogin");
			final int _cursorIndexOfBranding = CursorUtil.getColumnIndexOrThrow(_cursor, "branding");
			final int _cursorIndexOfForgotPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "forgotPassword");
			final int _cursorIndexOfMultipleDeviceSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "multipleDeviceSessions");
			final int _cursorIndexOfRegister = CursorUtil.getColumnIndexOrThrow(_cursor, "register");
			final int _cursorIndexOfRegisterPromotion = CursorUtil.getColumnIndexOrThrow(_cursor, "registerPromotion");
			final EndpointEntity _result;
			// Only the first row is mapped, and LIMIT 1 already caps the result at one row. An
			// empty cursor gives null.
			if (_cursor.moveToFirst()) {
				final String _tmpId;
				if (_cursor.isNull(_cursorIndexOfId)) {
					_tmpId = null;
				} else {
					_tmpId = _cursor.getString(_cursorIndexOfId);
				}
				final long _tmpVersion;
				_tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
				final Boolean _tmpAnonymousLogin;
				final Integer _tmp;
				// Reverses the binding: NULL stays null, 0 becomes false, and any other integer
				// becomes true, so a stored 2 reads as true.
				if (_cursor.isNull(_cursorIndexOfAnonymousLogin)) {
					_tmp = null;
				} else {
					_tmp = _cursor.getInt(_cursorIndexOfAnonymousLogin);
				}
				if (_tmp == null) {
					_tmpAnonymousLogin = null;
				} else {
					_tmpAnonymousLogin = _tmp != 0;
				}
				final String _tmpBranding;
				if (_cursor.isNull(_cursorIndexOfBranding)) {
					_tmpBranding = null;
				} else {
					_tmpBranding = _cursor.getString(_cursorIndexOfBranding);
				}
				final Boolean _tmpForgotPassword;
				final Integer _tmp_1;
				if (_cursor.isNull(_cursorIndexOfForgotPassword)) {
					_tmp_1 = null;
				} else {
					_tmp_1 = _cursor.getInt(_cursorIndexOfForgotPassword);
				}
				if (_tmp_1 == null) {
					_tmpForgotPassword = null;
				} else {
					_tmpForgotPassword = _tmp_1 != 0;
				}
				final Boolean _tmpMultipleDeviceSessions;
				final Integer _tmp_2;
				if (_cursor.isNull(_cursorIndexOfMultipleDeviceSessions)) {
					_tmp_2 = null;
				} else {
					_tmp_2 = _cursor.getInt(_cursorIndexOfMultipleDeviceSessions);
				}
				if (_tmp_2 == null) {
					_tmpMultipleDeviceSessions = null;
				} else {
					_tmpMultipleDeviceSessions = _tmp_2 != 0;
				}
				final Boolean _tmpRegister;
				final Integer _tmp_3;
				if (_cursor.isNull(_cursorIndexOfRegister)) {
					_tmp_3 = null;
				} else {
					_tmp_3 = _cursor.getInt(_cursorIndexOfRegister);
				}
				if (_tmp_3 == null) {
					_tmpRegister = null;
				} else {
					_tmpRegister = _tmp_3 != 0;
				}
				final Boolean _tmpRegisterPromotion;
				final Integer _tmp_4;
				if (_cursor.isNull(_cursorIndexOfRegisterPromotion)) {
					_tmp_4 = null;
				} else {
					_tmp_4 = _cursor.getInt(_cursorIndexOfRegisterPromotion);
				}
				if (_tmp_4 == null) {
					_tmpRegisterPromotion = null;
				} else {
					_tmpRegisterPromotion = _tmp_4 != 0;
				}
				_result = new EndpointEntity(_tmpId,_tmpVersion,_tmpAnonymousLogin,_tmpBranding,_tmpForgotPassword,_tmpMultipleDeviceSessions,_tmpRegister,_tmpRegisterPromotion);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public void insert(final EndpointEntity endpoint) {
		// The insert attempt and the fallback update commit or roll back together. The begin and
		// end calls inside insertEndpoint and updateEndpoint nest within this outer transaction.
		this.database.beginTransaction();
		try {
			/* Insert is ignored when the row exists, so fall back to an update */
			if (insertEndpoint(endpoint) == -1L) {
				updateEndpoint(endpoint);
			}
			this.database.setTransactionSuccessful();
		} finally {
			// Reaching endTransaction without setTransactionSuccessful, as when insert or update
			// throws, rolls back both steps.
			this.database.endTransaction();
		}
	}

	/**
	 * Returns the new row id, or -1 when OR IGNORE skipped the row because of a conflict.
	 */
	public long insertEndpoint(final EndpointEntity endpoint) {
		this.database.assertNotSuspendingTransaction();
		database.beginTransaction();
		long rowId;
		try {
			rowId = insertAdapter.insertAndReturnId(endpoint);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return rowId;
	}

	/**
	 * The row count from handle is not returned, so an update that matches no row finishes without
	 * error.
	 */
	public void updateEndpoint(final EndpointEntity endpoint) {
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try {
			updateAdapter.handle(endpoint);
			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}
	}
}
