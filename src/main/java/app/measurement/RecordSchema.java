package app.measurement;

/**
 * The schema that reads and writes one message type; a FieldInfo names the one of its field.
 */
public interface RecordSchema {
}
