package theme

import androidx.annotation.Keep
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * One colour of an endpoint's theme, sent as text such as "#1E5AA8" and written back the same way
 * when the endpoint is stored as JSON.
 */
@Keep
@JsonAdapter(ThemeColor.Adapter::class)
class ThemeColor(val value: String) {

    class Adapter : TypeAdapter<ThemeColor>() {
        override fun write(out: JsonWriter, color: ThemeColor?) {
            if (color == null) out.nullValue() else out.value(color.value)
        }

        override fun read(reader: JsonReader): ThemeColor? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return ThemeColor(reader.nextString())
        }
    }
}
