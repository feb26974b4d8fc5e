package unnamed;

/**
 * Decides which classes and fields are left out.
 */
public interface ExclusionStrategy {

  /**
   * @return true if the field should be ignored; otherwise false
   */
  public boolean shouldSkipField(FieldAttributes f);

  /**
   * @return true if the class should be ignored; otherwise false
   */
  public boolean shouldSkipClass(Class<?> clazz);

}
