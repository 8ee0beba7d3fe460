package app.json;

import com.google.gson.Gson;

/**
 * JSON to model objects with the app's one Gson; a null text gives null.
 */
public final class JsonUtil {
    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
