package storage;

import android.content.Context;

/**
 * The drafts' json, in the "json" directory.
 */
public class DraftJsonStorage extends FileStorage {

    public DraftJsonStorage(Context context) {
        super(context, "json");
    }

    public String readJson(String name) {
        return readText(resolve(name));
    }
}
