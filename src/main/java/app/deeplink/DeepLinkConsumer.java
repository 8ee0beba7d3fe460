/*
 * Acts on a parsed deep link by starting LauncherActivity and then closing the deep-link task. The
 * kind given to the constructor picks the branch in accept: kind 0 passes a login token, and any
 * other value passes a case_open value; both mark the launch as deeplinked.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.ixtadex.inspect4all.installed.launcher.DeepLinkActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

import app.function.NullCallback;

public final class DeepLinkConsumer implements NullCallback {

    public final int kind;
    public final DeepLinkActivity activity;

    public DeepLinkConsumer(DeepLinkActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Activity activity = this.activity;
                // The argument must be a List whose element 1 holds the token; a shorter list
                // throws IndexOutOfBoundsException, and a null token fails the check below.
                List list = (List) obj;
                int mode = DeepLinkActivity.DEFAULT_INDEX;
                Objects.requireNonNull(activity);
                String str = (String) list.get(1);
                Intrinsics.checkNotNullParameter(str, "token");
                Intent intent = new Intent(activity, LauncherActivity.class);
                intent.putExtra("login_token", str);
                intent.putExtra("deeplinked", true);
                activity.startActivity(intent);
                // finishAffinity closes this activity and those beneath it in the task with the
                // same affinity, so Back does not lead back to the deep-link screen.
                activity.finishAffinity();
                return;
            default:
                Activity activity2 = this.activity;
                List list2 = (List) obj;
                int mode2 = DeepLinkActivity.DEFAULT_INDEX;
                Objects.requireNonNull(activity2);
                Intent intent2 = LauncherActivity.createIntent(activity2);
                intent2.putExtra("deeplinked", true);
                // This branch needs a list of at least three elements; element 2 is sent as
                // case_open.
                intent2.putExtra("case_open", (String) list2.get(2));
                activity2.startActivity(intent2);
                activity2.finishAffinity();
                return;
        }
    }
}
