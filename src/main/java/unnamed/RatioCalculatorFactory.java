/*
 * Returns a new RatioCalculator on every call, so no instance is shared.
 */
package unnamed;

public class RatioCalculatorFactory {
  public RatioCalculator newRatioCalculator() {
    return new RatioCalculator();
  }
}
