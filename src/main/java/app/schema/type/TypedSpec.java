/*
 * Contract for specs that expose their columns, value type and a copy.
 */
package app.schema.type;

import schema.ColumnSpec;

public interface TypedSpec {
  ColumnSpec[] getColumns();

  Class<?> getType();

  TypedSpec copy();
}
