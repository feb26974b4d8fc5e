/*
 * Time for the analytics tracker, in milliseconds of a monotonic clock.
 */
package unnamed;

public final class Clock {
    public static double now() {
        return System.nanoTime() / 1000000.0;
    }
}
