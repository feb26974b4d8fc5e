/*
 * Takes two arguments of possibly different types and returns one result.
 */
package unnamed;

/**
 * A simple binary function
 *
 * @param <P1> The first parameter for the function
 * @param <P2> The second parameter for the function
 * @param <R> The result of the function
 */
public interface BinaryFunction<P1, P2, R> {
	R apply(P1 p1, P2 p2);
}
