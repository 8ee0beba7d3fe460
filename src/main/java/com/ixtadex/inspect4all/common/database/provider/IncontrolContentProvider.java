package com.ixtadex.inspect4all.common.database.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.database.AppDatabaseHelper;

import java.util.ArrayList;

/**
 * The provider of the app's database. A uri names one table or view by its last path segment,
 * e.g. content://com.ixtadex.incontrol.klepierre.provider/draft; a "limit" query parameter limits
 * the rows a query returns. Views can only be read.
 */
public class IncontrolContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.ixtadex.incontrol.klepierre.provider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    private AppDatabaseHelper helper;

    /** The uri of a table or view. */
    public static Uri uri(String table) {
        return Uri.withAppendedPath(BASE_URI, table);
    }

    @Override
    public boolean onCreate() {
        helper = new AppDatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri, boolean write) {
        String name = uri.getLastPathSegment();
        if (name == null || !AppDatabaseHelper.isKnown(name) || (write && AppDatabaseHelper.isView(name))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return name;
    }

    /**
     * Observers of the changed table are told (with its uri, whose last segment they read), and,
     * as a change may show in any view, the observers of each view.
     */
    private void notifyChange(String table) {
        getContext().getContentResolver().notifyChange(uri(table), null);
        for (String view : AppDatabaseHelper.VIEW_NAMES) {
            getContext().getContentResolver().notifyChange(uri(view), null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri, false);
        Cursor cursor = helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null,
                sortOrder, uri.getQueryParameter("limit"));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri, false);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri, true), null, values);
        if (id < 0) {
            return null;
        }
        notifyChange(table(uri, true));
        return ContentUris.withAppendedId(uri, id);
    }

    /** All rows go in one transaction; returns the number inserted. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = table(uri, true);
        SQLiteDatabase db = helper.getWritableDatabase();
        int inserted = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(table, null, value) >= 0) {
                    inserted++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (inserted > 0) {
            notifyChange(table);
        }
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updated = helper.getWritableDatabase().update(table(uri, true), values, selection, selectionArgs);
        if (updated > 0) {
            notifyChange(table(uri, true));
        }
        return updated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = helper.getWritableDatabase().delete(table(uri, true), selection, selectionArgs);
        if (deleted > 0) {
            notifyChange(table(uri, true));
        }
        return deleted;
    }

    /** The operations run in one transaction: all of them apply or none. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
