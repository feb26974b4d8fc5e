/*
 * A NullPointerException subtype with no members of its own, so it can be caught as either type.
 */
package unnamed;

public class NullValueException extends NullPointerException {

}
