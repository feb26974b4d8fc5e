/*
 * The owner a NoOpListener is made for.
 */
package unnamed;

public class ListenerHost {
}
