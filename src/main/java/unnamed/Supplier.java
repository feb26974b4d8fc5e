package unnamed;

/**
 * A supplier of values.
 *
 * @param <R> The type of the value returned
 */
public interface Supplier<R> {

	/**
	 * Gets a value.
	 *
	 * @return The value
	 */
	R get();

}
