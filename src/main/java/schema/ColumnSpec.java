package schema;

/**
 * One column of a TypedSpec.
 */
public interface ColumnSpec {
}
