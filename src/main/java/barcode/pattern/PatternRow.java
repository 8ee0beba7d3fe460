package barcode.pattern;

import com.google.zxing.ResultPoint;

public final class PatternRow {

    public final int value;
    public final int[] startEnd;
    public final ResultPoint[] endpoints;

    public PatternRow(int value, int[] startEnd, int start, int end, int rowNumber) {
        this.value = value;
        this.startEnd = startEnd;
        // Both endpoints share rowNumber. startEnd is stored as given, so later changes to
        // that array show here.
        this.endpoints = new ResultPoint[] { new ResultPoint(start, rowNumber), new ResultPoint(end, rowNumber) };
    }

    /**
     * Equality and hash use value alone, so rows with different startEnd or endpoints compare
     * equal.
     */
    @Override
    public boolean equals(Object other) {

        if (!(other instanceof PatternRow)) {
            return false;
        }

        PatternRow that = (PatternRow) other;
        return this.value == that.value;
    }

    @Override
    public int hashCode() {
        return value;
    }

}
