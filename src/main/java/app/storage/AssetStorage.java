package app.storage;

import android.content.Context;

import storage.FileStorage;

/**
 * The installed mobile assets, in the "assets" directory the form and snippet pages are loaded
 * from.
 */
public class AssetStorage extends FileStorage {

    public AssetStorage(Context context) {
        super(context, "assets");
    }
}
