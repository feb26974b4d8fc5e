/*
 * Divides num by denum and caps the result at 1. For example, 3/4 gives 0.75, 5/4 gives 1, and
 * non-positive input gives 0.
 */
package unnamed;

public class RatioCalculator {
  public float clampedRatio(int num, int denum) {
    float ratio = 0;
    if (denum > 0 && num > 0) {
      ratio = num / (float) denum;
      if (ratio > 1) {
        ratio = 1;
      }
    }

    return ratio;
  }
}
