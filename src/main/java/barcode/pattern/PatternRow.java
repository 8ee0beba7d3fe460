package barcode.pattern;

import com.google.zxing.ResultPoint;

public final class PatternRow {

    public final int rowNumber;
    public final int[] counts;
    public final ResultPoint[] endpoints;

    public PatternRow(int rowNumber, int[] counts, int start, int end, int patternStartOffset) {
        this.rowNumber = rowNumber;
        this.counts = counts;
        // Both endpoints share patternStartOffset. counts is stored as given, so later changes to
        // that array show here.
        this.endpoints = new ResultPoint[] { new ResultPoint(start, patternStartOffset), new ResultPoint(end, patternStartOffset) };
    }

    /**
     * Equality and hash use rowNumber alone, so rows with different counts or endpoints compare
     * equal.
     */
    @Override
    public boolean equals(Object other) {

        if (!(other instanceof PatternRow)) {
            return false;
        }

        PatternRow that = (PatternRow) other;
        return this.rowNumber == that.rowNumber;
    }

    @Override
    public int hashCode() {
        return rowNumber;
    }

}
