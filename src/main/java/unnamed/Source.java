/*
 * Marks something that produces values of type R.
 */
package unnamed;

public interface Source<R> {
}
