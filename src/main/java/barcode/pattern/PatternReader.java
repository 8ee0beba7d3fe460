/*
 * Helpers for a one-dimensional reader that judges run-length counts taken from a scanned row.
 * Each method is static and works only on the arrays passed in. The scratch arrays below are
 * per-instance buffers that subclasses can fill. isValidRatio screens a set of counts, the two
 * adjust methods nudge single counts up or down using per-run error scores, and findBestPattern
 * maps counts to the index of a known pattern.
 */
package barcode.pattern;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class PatternReader extends OneDReader {

    /**
     * runCounts, runScores and runErrors are parallel four-slot buffers; patternRuns has eight
     * slots.
     */
    public final int[] runCounts = new int[4];
    public final int[] patternRuns = new int[8];
    public final float[] runScores = new float[4];
    public final float[] runErrors = new float[4];
    /**
     * Each is half of patternRuns, so four slots each.
     */
    public final int[] oddCounts = new int[patternRuns.length / 2];
    public final int[] evenCounts = new int[patternRuns.length / 2];

    /**
     * Decrements the count whose error is smallest. On ties the lowest index wins because the
     * comparison is strict. counts and errors must be at least as long as counts.length.
     */
    public static void decrementLeastError(int[] counts, float[] errors) {

        int minError = 0;
        float leastError = errors[0];

        for (int i = 1; i < counts.length; ++i) {
            if (errors[i] < leastError) {
                minError = i;
                leastError = errors[i];
            }
        }

        counts[minError]--;
    }

    /**
     * Increments the count whose error is largest. Ties go to the lowest index, e.g. errors {0.3,
     * 0.5, 0.5} raises counts[1].
     */
    public static void incrementBestMatch(int[] counts, float[] errors) {

        int maxError = 0;
        float mostError = errors[0];

        for (int i = 1; i < counts.length; ++i) {
            if (errors[i] > mostError) {
                maxError = i;
                mostError = errors[i];
            }
        }

        counts[maxError]++;
    }

    public static boolean isValidRatio(int[] patternCounts) {

        // Only the first four entries feed the ratio, but the min/max loop below scans every
        // entry.
        int totalBlackPixels = patternCounts[0] + patternCounts[1];
        int patternLength = totalBlackPixels + patternCounts[2] + patternCounts[3];

        // For counts {10, 10, 3, 2}, 20 / 25 = 0.8 falls inside the bounds. If all four are zero,
        // the ratio is NaN, both comparisons are false, and the min/max test then rejects with 0 <
        // 0.
        float ratio = (float) totalBlackPixels / patternLength;
        if (ratio < 0.7916667f || ratio > 0.89285713f) {
            return false;
        }

        int minPatternCount = Integer.MAX_VALUE;
        int maxPatternCount = Integer.MIN_VALUE;

        for (int count : patternCounts) {
            if (count > maxPatternCount) {
                maxPatternCount = count;
            }
            if (count < minPatternCount) {
                minPatternCount = count;
            }
        }

        // No entry may reach ten times the smallest: {10, 10, 3, 2} passes because 10 < 20.
        return maxPatternCount < 10 * minPatternCount;
    }

    public static int findBestPattern(int[] patternCounts, int[][] patterns) throws NotFoundException {

        int numPatterns = patterns.length;

        // Returns the first pattern in array order whose total variance is under 0.2, not the
        // lowest-scoring one. Each single-run variance is capped at 0.45 by
        // OneDReader.patternMatchVariance. An empty patterns array goes straight to the throw.
        for (int row = 0; row < numPatterns; row++) {

            int[] pattern = patterns[row];

            float variance = patternMatchVariance(patternCounts, pattern, 0.45f);

            if (variance < 0.2f) {
                return row;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

}
