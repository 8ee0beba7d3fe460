/*
 * When the class loads, it tries to build com.google.protobuf.MapFieldSchemaFull by reflection and
 * leaves fullSchema null on any exception, while liteSchema is always a plain MapFieldUtils.
 * Anything reading fullSchema must handle null.
 */
package app.measurement;

public final class SchemaHolder {
    public static final MapFieldUtils fullSchema;
    public static final MapFieldUtils liteSchema;

    static {
        MapFieldUtils schema = null;
        try {
            schema = (MapFieldUtils) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception unused) {
            // Stays null when the class cannot be loaded.
        }
        fullSchema = schema;
        liteSchema = new MapFieldUtils();
    }
}
