package query;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import app.snippet.Snippet;

/**
 * A built query, in the form ContentResolver.query takes it. A limit (the snippet's start index)
 * travels as the uri's "limit" query parameter.
 */
public class CursorQuery {

    public final Uri uri;
    public final String selection;
    public final String sortOrder;
    private final String[] projection;
    private final String[] selectionArgs;

    public CursorQuery(Snippet snippet) {
        Uri target = snippet.uri;
        if (target != null && snippet.startIndex >= 0) {
            target = target.buildUpon().appendQueryParameter("limit", String.valueOf(snippet.startIndex)).build();
        }
        this.uri = target;
        this.projection = snippet.lines.isEmpty() ? null : snippet.lines.toArray(new String[0]);
        String text = snippet.textBuffer.toString().trim();
        this.selection = text.isEmpty() ? null : text;
        this.selectionArgs = snippet.tokens.isEmpty() ? null : snippet.tokens.toArray(new String[0]);
        this.sortOrder = snippet.title == null ? null : snippet.summary == null ? snippet.title : snippet.title + " " + snippet.summary;
    }

    /** The columns to read; null reads them all. */
    public String[] getProjection() {
        return projection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public CursorLoader createLoader(Context context) {
        return new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
