/*
 * Sentinel whose identity marks a lazy value as not yet computed.
 */
package unnamed;

public final class UninitializedValue {

   public static final UninitializedValue UNINITIALIZED = new UninitializedValue();

}
