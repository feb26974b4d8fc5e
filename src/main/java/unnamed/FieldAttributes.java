/*
 * Holds the reflected field that an ExclusionStrategy examines when deciding whether to skip it.
 * The field is checked against null when the object is built and never changes afterwards.
 */
package unnamed;

import java.lang.reflect.Field;

/**
 * Wraps a field so that an {@link ExclusionStrategy} can decide whether to skip it.
 */
public final class FieldAttributes {
  public final Field field;

  /**
   * Constructs a field attributes object from the {@code f} field.
   *
   * @param f the field that this object will have information about
   */
  public FieldAttributes(Field f) {
    Preconditions.checkNotNull(f);
    this.field = f;
  }

}
