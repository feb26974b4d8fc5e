/*
 * Marks a target that values are bound to.
 */
package unnamed;

public interface TypeSink {
}
