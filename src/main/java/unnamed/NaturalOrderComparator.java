/*
 * Delegates to the first argument's compareTo, so a null first argument throws
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares {@link Comparable} objects in natural order.
 */
public final class NaturalOrderComparator implements Comparator<Comparable> {
  @SuppressWarnings("unchecked")
  @Override
  public int compare(Comparable c1, Comparable c2) {
    return c1.compareTo(c2);
  }
}
