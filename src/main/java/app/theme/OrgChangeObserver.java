/*
 * Listens for content changes and, on each one, reloads the first active record through FileDao
 * and stores it as the org of the ThemeManager it was built with.
 */
package app.theme;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import app.cache.FileDao;
import model.DocumentCursor;

public class OrgChangeObserver extends ContentObserver {
    public final ThemeManager manager;
    public final Context context;

    public OrgChangeObserver(ThemeManager manager, Handler handler, Context context) {
        super(handler);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.d("ORG", "ORG HAS CHANGED");
        // Runs on the Handler given to the constructor.
        this.manager.org = (DocumentCursor) new FileDao(this.context, 2).findFirstActive();
    }
}
