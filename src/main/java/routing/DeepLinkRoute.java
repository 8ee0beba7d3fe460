package routing;

import java.util.ArrayList;
import java.util.List;


import app.function.NullCallback;

/**
 * A path pattern of a deep link: one entry per segment, "?" for any value. The segments of a
 * matching path that stand at a "?" go to the callback, in order (for "?/app/userlogin/?" the
 * token is the second).
 */
public class DeepLinkRoute {
    public final String[] pattern;
    public NullCallback callback;

    public DeepLinkRoute(String[] pattern) {
        this.pattern = pattern;
    }

    public boolean matches(List<String> segments) {
        if (segments.size() != pattern.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("?") && !pattern[i].equals(segments.get(i))) {
                return false;
            }
        }
        return true;
    }

    public void handle(List<String> segments) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].equals("?")) {
                values.add(segments.get(i));
            }
        }
        if (callback != null) {
            callback.accept(values);
        }
    }
}
