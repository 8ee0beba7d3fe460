/*
 * Holds two shared extension schemas: the lite one always, and the full one only if reflection can
 * load it.
 */
package app.measurement;

/**
 * Helper class for fetching extension schemas.
 */
public final class ExtensionSchemas
{
    public static final ExtensionSchema<?> EMPTY_SCHEMA = new LiteExtensionSchema();
    public static final ExtensionSchema<?> FULL_SCHEMA;

    static
    {
        ExtensionSchema<?> full;
        full = null;
        try
        {
            full = (ExtensionSchema<?>) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
        }
        catch (Exception unused) {}
        FULL_SCHEMA = full;
    }

}
