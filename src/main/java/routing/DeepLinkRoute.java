package routing;

import java.util.ArrayList;
import java.util.List;

import app.function.NullCallback;

/**
 * A path pattern of a deep link: one entry per segment, "?" for any value. The values a matching
 * path has at the "?" places go to the callback, in order: "?/app/userlogin/?" hands on the team
 * and the token (DeepLinkConsumer and the NFC reader read the token at 1, a case link its id at 2).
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
        if (callback != null) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("?")) {
                    values.add(segments.get(i));
                }
            }
            callback.accept(values);
        }
    }
}
