/*
 * Base of StringsKt; it adds nothing of its own.
 */
package unnamed;

public class StringsJvmKt {
}
