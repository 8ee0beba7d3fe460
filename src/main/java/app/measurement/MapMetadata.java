package app.measurement;

/**
 * Describes the key and value types of a map field, passed to MapFieldUtils.computeFieldSize.
 */
public final class MapMetadata {
}
