package app.network.gson;

import http.MediaType;
import http.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import buffer.BufferedSource;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;

import retrofit2.Converter;
import text.Charsets;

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
            Reader reader = body.reader;
            // The reader is created once and stored on the body, so later calls on the same body
            // reuse it.
            if (reader == null) {
            BufferedSource source = body.source();
            MediaType mediaType = body.contentType();
            // A missing content type, or one without a charset, falls back to Charsets.DEFAULT.
            Charset charset = mediaType != null ? mediaType.charset(Charsets.DEFAULT) : null;
            if (charset == null) {
                charset = Charsets.DEFAULT;
            }
            reader = new ResponseBody.SourceReader(source, charset);
            body.reader = reader;
        }
            JsonReader jsonReader = new JsonReader(reader);
            boolean lenient = gson.j;
            jsonReader.f = lenient;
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
