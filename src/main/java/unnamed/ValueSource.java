/*
 * A Converter that TypeBinder hands on as is.
 */
package unnamed;

public interface ValueSource extends Converter {
}
