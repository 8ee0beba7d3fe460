/*
 * Gives a field's schema, its number and whether it is required.
 */
package app.measurement;

public interface FieldInfo {
    RecordSchema getSchema();

    int getFieldNumber();

    boolean isRequired();
}
