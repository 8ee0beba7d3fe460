/*
 * Immutable column and row pair with value equality, usable as a hash key; it prints as
 * column(row), so (4, 7) gives "4(7)".
 */
package barcode.pattern;

public class IntPair {

  public final int column;
  public final int row;

  public IntPair(int column, int row) {
    this.column = column;
    this.row = row;
  }

  @Override
  public final boolean equals(Object o) {

	  if (!(o instanceof IntPair)) {
		  return false;
	  }

	  IntPair other = (IntPair) o;
	  return column == other.column && row == other.row;

  }

  /**
   * The hash XORs the two coordinates, so (1, 2) and (2, 1) both give 3.
   */
  @Override
  public final int hashCode() {
	  return column ^ row;
  }

  @Override
  public final String toString() {
	  return String.valueOf(column) + '(' + row + ')';
  }
  
}
