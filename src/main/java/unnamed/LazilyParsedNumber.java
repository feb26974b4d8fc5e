/*
 * Keeps the number as text and parses it again on every value call, since nothing is cached;
 * toString returns the text unchanged.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * Holds a number as its string form and parses it only when a value is asked for.
 */
public final class LazilyParsedNumber extends Number {
  public final String value;

  /**
   * Creates a new instance of this class.
   * @param value The string representation of the number being wrapped by this class.
   */
  public LazilyParsedNumber(String value) {
    this.value = value;
  }

  @Override
  public int intValue() {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      // Fall back to a more generic number transformation
      // (e.g. alternate numeric formats, over/underflows)
    }

    // Integer overflow lands here: "3000000000" parses as a long, and the cast keeps the low 32
    // bits, giving -1294967296.
    try {
      long wideValue = Long.parseLong(value);
      return (int) wideValue;
    } catch (NumberFormatException nfe) {
      // Decimal or exponent text such as "1.5" or "1e3" ends here and truncates to 1 or 1000. Text
      // that BigDecimal also rejects throws NumberFormatException.
      return new BigDecimal(value).intValue();
    }
  }

  @Override public long longValue() {
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) {
      return new BigDecimal(value).longValue();
    }
  }

  @Override public float floatValue() {
    return Float.parseFloat(value);
  }

  @Override public double doubleValue() {
    return Double.parseDouble(value);
  }

  @Override public String toString() {
    return value;
  }
}
