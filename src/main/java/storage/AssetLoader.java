package storage;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The html pages of the form versions and the document snippets of the cases, in the "html"
 * directory.
 */
public class AssetLoader extends FileStorage {

    public AssetLoader(Context context) {
        super(context, "html");
    }

    /** The stored document snippet of the case; null when none is stored. */
    public String loadSnippet(String caseId) {
        if (!exists(caseId)) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(resolve(caseId).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
