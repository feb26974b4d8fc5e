/*
 * Marks a function object whose name TypeBinder reads from its first generic interface.
 */
package unnamed;

public interface KotlinFunction {
}
