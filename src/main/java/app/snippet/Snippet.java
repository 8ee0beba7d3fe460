/*
 * Mutable, all-public holder for one text snippet: its lines, a text buffer, tokens, a start and
 * end index, a title, a summary and a Uri.
 */
package app.snippet;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Snippet {

    public final List<String> lines = new ArrayList<>();
    public final StringBuilder textBuffer = new StringBuilder();
    public final List<String> tokens = new ArrayList<>();

    /**
     * Both indices start at -1 until they are assigned.
     */
    public int startIndex = -1;
    public int endIndex = -1;

    public String title;
    public String summary;

    public Uri uri;
}
