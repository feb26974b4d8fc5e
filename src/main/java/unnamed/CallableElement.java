/*
 * Marks a callable element (a function or property reference) and its reflection.
 */
package unnamed;

public interface CallableElement {
}
