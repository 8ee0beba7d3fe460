package detector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

/**
 * This class attempts to find finder patterns in a QR Code. Finder patterns are the square
 * markers at three corners of a QR Code.
 */
public class FinderPatternFinder {

  public final BitMatrix image;
  public final List<FinderPattern> possibleCenters;
  public boolean resultFound;
  public final int[] crossCheckStates;
  public final ResultPointCallback resultPointCallback;

  /**
   * Creates a finder that will use the given image to find finder patterns.
   *
   * @param image                The image to search.
   * @param resultPointCallback  The callback to notify of found patterns
   */
  public FinderPatternFinder(BitMatrix image, ResultPointCallback resultPointCallback) {
    this.image = image;
    this.possibleCenters = new ArrayList<>();
    this.crossCheckStates = new int[5];
    this.resultPointCallback = resultPointCallback;
  }

  /**
   * Returns the center of the run of counted modules that ends at the given position.
   */
  public static float centerFromEnd(int[] stateCount, int end) {
    // With counts 1,1,3,1,1 and end 10, this gives 10 - 1 - 1 - 1.5 = 6.5, the middle of the
    // 3-wide run.
    return (float) (end - stateCount[4] - stateCount[3]) - stateCount[2] / 2.0f;
  }

  /**
   * @param stateCount count of black/white/black/white/black pixels just read
   * @return true iff the proportions of the counts is close enough to the 1/1/3/1/1 ratios
   *         used by finder patterns to be considered a match
   */
  public static boolean isRatioValid(int[] stateCount) {
    int totalFinderSize = 0;
    for (int i = 0; i < 5; i++) {
      int count = stateCount[i];
      // Any empty state means the five runs cannot form a pattern.
      if (count == 0) {
        return false;
      }
      totalFinderSize += count;
    }
    // Fewer than 7 pixels would make a module smaller than one pixel.
    if (totalFinderSize < 7) {
      return false;
    }
    // Example: counts 2,2,6,2,2 give moduleSize 2 and maxVariance 1, so each outer count must be 2
    // and the middle count between 4 and 8.
    float moduleSize = totalFinderSize / 7.0f;
    float maxVariance = moduleSize / 2.0f;
    // Allow less than 50% variance from 1-1-3-1-1 proportions
    return Math.abs(moduleSize - stateCount[0]) < maxVariance &&
        Math.abs(moduleSize - stateCount[1]) < maxVariance &&
        Math.abs(3.0f * moduleSize - stateCount[2]) < 3.0f * maxVariance &&
        Math.abs(moduleSize - stateCount[3]) < maxVariance &&
        Math.abs(moduleSize - stateCount[4]) < maxVariance;
  }

  public final void clearCounts(int[] counts) {
    for (int i = 0; i < counts.length; i++) {
      counts[i] = 0;
    }
  }

  public final int[] crossCheckCounts() {
    // All cross-checks share one array, so each call clears and returns the same instance; finish
    // with one set of counts before asking for the next.
    this.clearCounts(this.crossCheckStates);
    return this.crossCheckStates;
  }

  /**
   * <p>After a horizontal scan finds a potential finder pattern, this method
   * "cross-cross-cross-checks" by scanning vertically, then horizontally and finally
   * diagonally through the center of the possible finder pattern to see if the same
   * proportion is detected. A confirmed center is merged into a close known one or added.</p>
   *
   * @param stateCount reading state module counts from horizontal scan
   * @param i row where finder pattern may be found
   * @param j end of possible finder pattern in row
   * @return true if a finder pattern candidate was found this time
   */
  public final boolean handlePossibleCenter(int[] stateCount, int i, int j) {
    int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
    int centerHor = (int) centerFromEnd(stateCount, j);
    // The middle run length caps each outer run, so a scan stops early instead of running across
    // the image.
    int maxCount = stateCount[2];
    BitMatrix image = this.image;
    int maxI = image.getHeight();

    // Cross check vertically, starting by counting up from the row
    int[] stateCountVer = this.crossCheckCounts();
    float centerVer;
    int row = i;
    while (row >= 0 && image.get(centerHor, row)) {
      stateCountVer[2]++;
      --row;
    }

    // The middle run reached the top edge, leaving no room for the outer states.
    if (row < 0) {
      centerVer = Float.NaN;
    } else {
      while (row >= 0 && !image.get(centerHor, row) && stateCountVer[1] <= maxCount) {
        stateCountVer[1]++;
        --row;
      }

      // Rejects when the second state is longer than maxCount or touches the top edge.
      if (row >= 0 && stateCountVer[1] <= maxCount) {
        while (row >= 0 && image.get(centerHor, row) && stateCountVer[0] <= maxCount) {
          stateCountVer[0]++;
          --row;
        }

        // An outer run that reaches the edge is still accepted if it is at most maxCount.
        if (stateCountVer[0] > maxCount) {
          centerVer = Float.NaN;
        } else {
          // Now also count down from the row
          for (row = i + 1; row < maxI && image.get(centerHor, row); row++) {
            stateCountVer[2]++;
          }

          if (row == maxI) {
            centerVer = Float.NaN;
          } else {
            // Below the row, runs must stay shorter than maxCount; above it they may equal it.
            while (row < maxI && !image.get(centerHor, row) && stateCountVer[3] < maxCount) {
              stateCountVer[3]++;
              row++;
            }

            if (row != maxI && stateCountVer[3] < maxCount) {
              for (; row < maxI && image.get(centerHor, row) && stateCountVer[4] < maxCount; stateCountVer[4]++) {
                row++;
              }

              if (stateCountVer[4] >= maxCount) {
                centerVer = Float.NaN;
              } else {
                int stateCountTotalVer = stateCountVer[0] + stateCountVer[1] + stateCountVer[2] + stateCountVer[3] + stateCountVer[4];
                // A size more than 40% off the horizontal scan is taken as a false positive
                if (5 * Math.abs(stateCountTotalVer - stateCountTotal) >= 2 * stateCountTotal) {
                  centerVer = Float.NaN;
                } else {
                  if (isRatioValid(stateCountVer)) {
                    // row is one past the last counted pixel, the end position that centerFromEnd
                    // expects.
                    centerVer = centerFromEnd(stateCountVer, row);
                  } else {
                    centerVer = Float.NaN;
                  }
                }
              }
            } else {
              centerVer = Float.NaN;
            }
          }
        }
      } else {
        centerVer = Float.NaN;
      }
    }

    if (Float.isNaN(centerVer)) return false;

    // Re-cross check horizontally through the vertical center
    int centerVerCheck = (int) centerVer;
    int maxJ = image.getWidth();
    int[] stateCountHor = this.crossCheckCounts();
    float centerHorRefined;
    // Starts from the first horizontal center estimate, not from j.
    int col = centerHor;
    while (col >= 0 && image.get(col, centerVerCheck)) {
      stateCountHor[2]++;
      --col;
    }

    if (col < 0) {
      centerHorRefined = Float.NaN;
    } else {
      while (col >= 0 && !image.get(col, centerVerCheck) && stateCountHor[1] <= maxCount) {
        stateCountHor[1]++;
        --col;
      }

      if (col >= 0 && stateCountHor[1] <= maxCount) {
        while (col >= 0 && image.get(col, centerVerCheck) && stateCountHor[0] <= maxCount) {
          stateCountHor[0]++;
          --col;
        }

        if (stateCountHor[0] > maxCount) {
          centerHorRefined = Float.NaN;
        } else {
          for (col = centerHor + 1; col < maxJ && image.get(col, centerVerCheck); col++) {
            stateCountHor[2]++;
          }

          if (col == maxJ) {
            centerHorRefined = Float.NaN;
          } else {
            while (col < maxJ && !image.get(col, centerVerCheck) && stateCountHor[3] < maxCount) {
              stateCountHor[3]++;
              col++;
            }

            if (col != maxJ && stateCountHor[3] < maxCount) {
              while (col < maxJ && image.get(col, centerVerCheck) && stateCountHor[4] < maxCount) {
                stateCountHor[4]++;
                col++;
              }

              if (stateCountHor[4] >= maxCount) {
                centerHorRefined = Float.NaN;
              } else {
                int stateCountTotalHor = stateCountHor[0] + stateCountHor[1] + stateCountHor[2] + stateCountHor[3] + stateCountHor[4];
                // A size more than 20% off the original scan is taken as a false positive
                if (5 * Math.abs(stateCountTotalHor - stateCountTotal) >= stateCountTotal) {
                  centerHorRefined = Float.NaN;
                } else if (isRatioValid(stateCountHor)) {
                  centerHorRefined = centerFromEnd(stateCountHor, col);
                } else {
                  centerHorRefined = Float.NaN;
                }
              }
            } else {
              centerHorRefined = Float.NaN;
            }
          }
        }
      } else {
        centerHorRefined = Float.NaN;
      }
    }

    if (Float.isNaN(centerHorRefined)) return false;

    // Now, call the diag approach to do another verification on the center of the code
    int centerHorCheck = (int) centerHorRefined;
    int[] stateCountDiag1 = this.crossCheckCounts();
    int step = 0;

    // The step bound keeps both coordinates at zero or above.
    while (centerVerCheck >= step && centerHorCheck >= step && image.get(centerHorCheck - step, centerVerCheck - step)) {
      stateCountDiag1[2]++;
      ++step;
    }

    // Unlike the straight scans, each diagonal state is checked for emptiness as soon as it is
    // counted.
    if (stateCountDiag1[2] == 0) return false;

    while (centerVerCheck >= step && centerHorCheck >= step && !image.get(centerHorCheck - step, centerVerCheck - step)) {
      stateCountDiag1[1]++;
      ++step;
    }

    if (stateCountDiag1[1] == 0) return false;

    while (centerVerCheck >= step && centerHorCheck >= step && image.get(centerHorCheck - step, centerVerCheck - step)) {
      stateCountDiag1[0]++;
      ++step;
    }

    if (stateCountDiag1[0] == 0) return false;

    // Restarts at step 1 because the center pixel was counted on the way up.
    for (step = 1; centerVerCheck + step < maxI && centerHorCheck + step < maxJ && image.get(centerHorCheck + step, centerVerCheck + step); ++step) {
      stateCountDiag1[2]++;
    }

    while (centerVerCheck + step < maxI && centerHorCheck + step < maxJ && !image.get(centerHorCheck + step, centerVerCheck + step)) {
      stateCountDiag1[3]++;
      ++step;
    }

    if (stateCountDiag1[3] == 0) return false;

    while (centerVerCheck + step < maxI && centerHorCheck + step < maxJ && image.get(centerHorCheck + step, centerVerCheck + step)) {
      stateCountDiag1[4]++;
      ++step;
    }

    if (stateCountDiag1[4] == 0) return false;

    int totalModuleSize = 0;
    for (int k = 0; k < 5; k++) {
      int count = stateCountDiag1[k];
      if (count == 0) {
        return false;
      }
      totalModuleSize += count;
    }
    if (totalModuleSize < 7) {
      return false;
    }
    float moduleSize = totalModuleSize / 7.0f;
    // About 75% tolerance. Example: total 14 gives moduleSize 2 and maxVariance about 1.5, so
    // outer counts 1 to 3 and a middle count of 2 to 10 pass.
    float maxVariance = moduleSize / 1.333f;
    // Allow less than 75% variance from 1-1-3-1-1 proportions
    if (!(Math.abs(moduleSize - stateCountDiag1[0]) < maxVariance &&
        Math.abs(moduleSize - stateCountDiag1[1]) < maxVariance &&
        Math.abs(3.0f * moduleSize - stateCountDiag1[2]) < 3.0f * maxVariance &&
        Math.abs(moduleSize - stateCountDiag1[3]) < maxVariance &&
        Math.abs(moduleSize - stateCountDiag1[4]) < maxVariance)) {
      return false;
    }

    // The size estimate comes from the original horizontal scan; a total of 14 gives 2.0.
    float estimatedModuleSize = stateCountTotal / 7.0f;
    boolean found = false;
    for (int index = 0; index < this.possibleCenters.size(); index++) {
      FinderPattern center = this.possibleCenters.get(index);
      // Look for about the same center and module size, then average the estimates
      if (Math.abs(centerVer - center.y) <= estimatedModuleSize && Math.abs(centerHorRefined - center.x) <= estimatedModuleSize) {
        float moduleSizeDiff = Math.abs(estimatedModuleSize - center.estimatedModuleSize);
        // Sizes match if they differ by at most one pixel or by no more than the stored size.
        if (moduleSizeDiff <= 1.0f || moduleSizeDiff <= center.estimatedModuleSize) {
          int count = center.count;
          int combinedCount = count + 1;
          // Weighted running average: count 2 at x = 10 plus a new x of 13 gives (20 + 13) / 3 =
          // 11.
          float combinedX = (center.x * count + centerHorRefined) / combinedCount;
          float combinedY = (center.y * count + centerVer) / combinedCount;
          float combinedModuleSize = (count * center.estimatedModuleSize + estimatedModuleSize) / combinedCount;
          // Replaces the entry in place with the averaged values and a count raised by one.
          this.possibleCenters.set(index, new FinderPattern(combinedX, combinedY, combinedModuleSize, combinedCount));
          found = true;
          break;
        }
      }
    }
    if (!found) {
      FinderPattern point = new FinderPattern(centerHorRefined, centerVer, estimatedModuleSize);
      this.possibleCenters.add(point);
      // Only newly added centers are reported; merges into a known center are not.
      if (this.resultPointCallback != null) {
        this.resultPointCallback.foundPossibleResultPoint(point);
      }
    }
    // Returns true both for a merge and for a new center.
    return true;
  }

  public final boolean hasConfirmedCenters() {
    int sizetot = this.possibleCenters.size();
    float totalDeviation = 0.0f;
    int sizeconfirmed = 0;
    float totalModuleSize = 0.0f;
    // we get the average module size
    for (FinderPattern firstConfirmedCenter : this.possibleCenters) {
      // A center counts as confirmed once it has been merged at least once.
      if (firstConfirmedCenter.count >= 2) {
        sizeconfirmed++;
        totalModuleSize += firstConfirmedCenter.estimatedModuleSize;
      }
    }

    // At least three confirmed centers are needed.
    if (sizeconfirmed < 3) {
      return false;
    }
    float average = totalModuleSize / sizetot;
    for (FinderPattern firstConfirmedCenter : this.possibleCenters) {
      totalDeviation += Math.abs(firstConfirmedCenter.estimatedModuleSize - average);
    }
    // Passes when the summed deviation is at most 5% of the confirmed module sizes. Example: three
    // confirmed centers of size 2 and no others give deviation 0 <= 0.3.
    return totalDeviation <= totalModuleSize * 0.05f;
  }

  /**
   * Shifts the counts left by two states and starts a new run with one module.
   */
  public final void shiftCounts(int[] stateCount) {
    // The last three states become the first three, so a pattern overlapping the rejected run can
    // still match; state 3 starts at 1.
    stateCount[0] = stateCount[2];
    stateCount[1] = stateCount[3];
    stateCount[2] = stateCount[4];
    stateCount[3] = 1;
    stateCount[4] = 0;
  }

  /**
   * Orders FinderPatterns by count, highest first, then by closeness to the average module size.
   */
  public static final class ClosestToAverageComparator implements Serializable,Comparator
  {
    public final float average;

    public ClosestToAverageComparator(float f)
    {
      super();
      this.average = f;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
      FinderPattern finderPattern = (FinderPattern) obj;
      FinderPattern finderPattern1 = (FinderPattern) obj1;
      int i;
      int j;
      // Arguments are swapped, so higher counts come first; ties go to the size nearer average.
      i = Integer.compare(finderPattern1.count, finderPattern.count);
      if (i == 0)
      {
        j = Float.compare(Math.abs(finderPattern.estimatedModuleSize - average),
          Math.abs(finderPattern1.estimatedModuleSize - average));
      }
      else
      {
        j = i;
      }
      return j;
    }
  }

  /**
   * A comparator that orders FinderPatterns by their distance from the average module size,
   * furthest first.
   */
  public static final class FurthestFromAverageComparator implements Serializable,Comparator
  {
    public final float average;

    public FurthestFromAverageComparator(float f) {
      super();
      this.average = f;
    }

    @Override
    public int compare(Object obj, Object obj1) {
      FinderPattern finderPattern = (FinderPattern) obj;
      FinderPattern finderPattern1 = (FinderPattern) obj1;
      // Arguments are swapped, so the size furthest from average comes first.
      return Float.compare(Math.abs(finderPattern1.estimatedModuleSize - this.average),
        Math.abs(finderPattern.estimatedModuleSize - this.average));
    }
  }

}
