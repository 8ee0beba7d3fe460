package detector;

import com.google.zxing.ResultPoint;

/**
 * A finder pattern centre with its estimated module size and the number of scans that found it.
 */
public final class FinderPattern extends ResultPoint {

  public final float x;
  public final float y;
  public final float estimatedModuleSize;
  public final int count;

  public FinderPattern(float x, float y, float estimatedModuleSize) {
    this(x, y, estimatedModuleSize, 1);
  }

  public FinderPattern(float x, float y, float estimatedModuleSize, int count) {
    super(x, y);
    this.x = x;
    this.y = y;
    this.estimatedModuleSize = estimatedModuleSize;
    this.count = count;
  }
}
