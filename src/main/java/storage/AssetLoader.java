package storage;

import android.content.Context;

/**
 * The html pages of the form versions, in the "html" directory.
 */
public class AssetLoader extends FileStorage {

    public AssetLoader(Context context) {
        super(context, "html");
    }

    public String readFile(String name) {
        return readText(resolve(name));
    }
}
