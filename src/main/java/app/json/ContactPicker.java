package app.json;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads the result of FileOpener.createPickIntent.
 */
public final class ContactPicker {

    /**
     * The e-mail address ContactsActivity answers with, else that of the picked contact row; null
     * when there is none.
     */
    public static String readEmail(Context context, Intent data) {
        if (data != null && data.getStringExtra("email") != null) {
            return data.getStringExtra("email");
        }
        Uri uri = data == null ? null : data.getData();
        if (context == null || uri == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
