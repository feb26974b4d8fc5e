/*
 * The factory a TimestampAdapter records as its creator.
 */
package unnamed;

public class TimestampAdapterFactory {
}
