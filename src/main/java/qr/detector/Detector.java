/*
 * Holds a binarized image together with a WhiteRectangleDetector centred on it, and offers
 * geometry helpers for locating a code. The helpers compute rounded point distances, count how
 * often a corner point recurs, sample a perspective-corrected module grid from four corners, check
 * bounds, and count black/white transitions along a line. TransitionPair records a line with its
 * count, and CountComparator orders pairs so that the line with the fewest transitions comes
 * first.
 */
package qr.detector;

import com.google.zxing.NotFoundException;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

import com.google.zxing.common.detector.WhiteRectangleDetector;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;

import com.google.zxing.common.detector.MathUtils;

/**
 * <p>Locates a code's corner points in a {@link BitMatrix} and samples its grid.</p>
 *
 */
public final class Detector {

  public final BitMatrix bitMatrix;
  public final WhiteRectangleDetector finder;

  /**
   * <p>Creates a Detector instance for a particular {@link BitMatrix}.</p>
   *
   * @param image {@link BitMatrix} to analyze
   */
  public Detector(BitMatrix image) throws NotFoundException {
    this.bitMatrix = image;
    int cx = image.getWidth() / 2;
    int cy = image.getHeight() / 2;
    // Centres the rectangle search on the image with an initial size of 10; the
    // WhiteRectangleDetector constructor may throw NotFoundException, which propagates.
    this.finder = new WhiteRectangleDetector(image, 10, cx, cy);
  }

  public static int distance(ResultPoint a, ResultPoint b) {
    // Euclidean distance rounded to the nearest integer: (0,0) to (3,4) gives 5.
    return MathUtils.round(
        MathUtils.distance(a.getX(), a.getY(), b.getX(), b.getY()));
  }

  public static void incrementCount(Map<ResultPoint, Integer> counts, ResultPoint element) {
    Integer count = counts.get(element);
    // A point seen for the first time gets a count of 1; keys match through ResultPoint's equals
    // and hashCode.
    counts.put(element, count == null ? 1 : 1 + count);
  }

  public static BitMatrix sampleGrid(BitMatrix image,
                                                ResultPoint topLeft,
                                                ResultPoint bottomLeft,
                                                ResultPoint bottomRight,
                                                ResultPoint topRight,
                                                int dimensionX,
                                                int dimensionY) throws NotFoundException {
    GridSampler sampler = GridSampler.getInstance();
    // Maps module centres: for a grid 10 wide, the source x runs from 0.5 to 9.5, so each sample
    // lands in the middle of a module.
    float dimMinusOneX = (float) dimensionX - 0.5f;
    float dimMinusOneY = (float) dimensionY - 0.5f;
    // Source corners go clockwise from top left, so they pair with topLeft, topRight, bottomRight
    // and bottomLeft, even though the parameters list bottomLeft second. The sampler may throw
    // NotFoundException.
    return sampler.sampleGrid(
        image,
        dimensionX,
        dimensionY,
        PerspectiveTransform.quadrilateralToQuadrilateral(
            0.5f,
 0.5f,
            dimMinusOneX,
 0.5f,
            dimMinusOneX,
            dimMinusOneY,
 0.5f,
            dimMinusOneY,
            topLeft.getX(),
            topLeft.getY(),
            topRight.getX(),
            topRight.getY(),
            bottomRight.getX(),
            bottomRight.getY(),
            bottomLeft.getX(),
            bottomLeft.getY()));
  }

  public final boolean isInside(ResultPoint point) {
    // Accepts x from 0 inclusive but y only above 0, and both must be strictly below the matrix
    // size.
    return point.getX() >= 0.0f &&
        point.getX() < (float) bitMatrix.getWidth() &&
            point.getY() > 0.0f &&
                point.getY() < (float) bitMatrix.getHeight();
  }

  public final TransitionPair transitionsBetween(ResultPoint from, ResultPoint to) {
    // Walks the line between both points (Bresenham) and counts black/white changes
    int fromX = (int) from.getX();
    int fromY = (int) from.getY();
    int toX = (int) to.getX();
    int toY = (int) to.getY();
    // For steep lines the axes are swapped so the loop always steps along the longer axis, one
    // pixel per step; the matrix reads swap them back.
    boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
    if (steep) {
      int temp = fromX;
      fromX = fromY;
      fromY = temp;
      temp = toX;
      toX = toY;
      toY = temp;
    }

    int dx = Math.abs(toX - fromX);
    int dy = Math.abs(toY - fromY);
    // Starting the error at minus half of dx keeps y near the ideal line. From (0,0) to (4,1), the
    // pixels read are (0,0), (1,0), (2,0) and (3,1).
    int error = -dx / 2;
    int ystep = fromY < toY ? 1 : -1;
    int xstep = fromX < toX ? 1 : -1;
    int transitions = 0;
    // The start pixel sets the initial colour, so it never counts as a transition. The end pixel
    // is never read, because the loop stops when x reaches toX.
    boolean inBlack = bitMatrix.get(steep ? fromY : fromX, steep ? fromX : fromY);
    for (int x = fromX, y = fromY; x != toX; x += xstep) {
      boolean isBlack = bitMatrix.get(steep ? y : x, steep ? x : y);
      if (isBlack != inBlack) {
        transitions++;
        inBlack = isBlack;
      }

      error += dy;
      if (error > 0) {
        if (y == toY) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }
    return new TransitionPair(from, to, transitions);
  }

  /**
   * Orders by {@link TransitionPair#transitions}
   */
  public static final class CountComparator implements Serializable, Comparator<TransitionPair> {
    CountComparator() {
    }

    @Override
      public int compare(TransitionPair a, TransitionPair b) {
        // Sorts in ascending order; transition counts are non-negative and bounded by the line
        // length, so the subtraction cannot overflow.
        return a.transitions - b.transitions;
      }
  }

  public static final class TransitionPair {

    public final ResultPoint from;
    public final ResultPoint to;
    public final int transitions;

    TransitionPair(ResultPoint from, ResultPoint to, int transitions) {
      this.from = from;
      this.to = to;
      this.transitions = transitions;
    }

    @Override
      public String toString() {
        // Joins both points and the count with slashes.
        return from + "/" + to + '/' + transitions;
      }
  }
}
