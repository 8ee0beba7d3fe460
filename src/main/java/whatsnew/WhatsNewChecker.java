package whatsnew;

import android.content.Context;

import com.ixtadex.incontrol.klepierre.R;

/**
 * Reads the what's-new information of this build from its resources; current keeps the last one
 * read.
 */
public class WhatsNewChecker {

    public WhatsNewInfo current;

    public WhatsNewInfo loadInfo(Context context) {
        current = new WhatsNewInfo(context.getResources().getInteger(R.integer.whats_new_version),
                context.getString(R.string.view_whats_new_text));
        return current;
    }
}
