/*
 * Checks the contact e-mail pick intent and ContactPicker.readEmail against a test contacts
 * provider registered under the contacts authority. The provider answers any query with an empty
 * cursor unless the Uri's last path segment is 7, in which case it returns one e-mail row. That
 * way the test covers both a found address and a missing one.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C15, contact e-mail field: the pick intent asks the contacts app for an e-mail address, and the
 * row it answers with is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactEmailTest {

    /** The device's contacts, holding one e-mail address. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, and the single-value row added below only
            // fits if readEmail asks for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{"jan@example.com"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query returns data; the other operations answer null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void readsTheEmailAddressOfThePickedContact() {
        // Queries the resolver sends to the contacts authority, including Email.CONTENT_URI, reach
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Intent pick = FileOpener.createPickIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Email.CONTENT_URI, pick.getData());

        Intent answer = new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_URI, "7"));
        assertEquals("jan@example.com", ContactPicker.readEmail(RuntimeEnvironment.getApplication(), answer));
        // Row 8 gives an empty cursor, for which readEmail must return null.
        Intent none = new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_URI, "8"));
        assertNull(ContactPicker.readEmail(RuntimeEnvironment.getApplication(), none));
    }
}
