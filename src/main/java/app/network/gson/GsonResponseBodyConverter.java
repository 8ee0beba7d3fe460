package app.network.gson;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;

            Gson gson = this.gson;
            Reader reader = body.charStream();
            // The reader is created once and stored on the body, so later calls on the same body
            // reuse it. A missing content type, or one without a charset, falls back to UTF-8.
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                T result = this.adapter.read(jsonReader);
                // Content after the first value makes parsing fail, so input like {}{} is not
                // accepted with its tail silently dropped.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } finally {
                body.close();
            }
    }
}
