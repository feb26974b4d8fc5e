/*
 * String prefix and region comparisons that switch between the case-sensitive and case-insensitive
 * String methods, with a variant that fills in a default for the ignoreCase flag.
 */
package unnamed;

public class StringsKt extends StringsJvmKt {

    // synthetic method delegating to the method with the same name, introducing default arguments
    public static boolean startsWith(String str, String prefix, boolean ignoreCase, int mask, Object unused) {
        // Only bit 2 of the mask is read; when it is set, the passed ignoreCase is replaced by
        // false, and the last argument is never used.
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return startsWith(str, prefix, ignoreCase);
    }

    public static final boolean startsWith(String $receiver, String prefix, boolean ignoreCase) {
        Preconditions.checkParameterIsNotNull($receiver, "$receiver");
        Preconditions.checkParameterIsNotNull(prefix, "prefix");
        // For example, "Hello" with prefix "he" and ignoreCase true compares two characters from
        // offset 0 of both strings and returns true.
        return !ignoreCase ? $receiver.startsWith(prefix) : regionMatches($receiver, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    public static final boolean regionMatches(String $receiver, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Preconditions.checkParameterIsNotNull($receiver, "$receiver");
        Preconditions.checkParameterIsNotNull(other, "other");
        return !ignoreCase ? $receiver.regionMatches(thisOffset, other, otherOffset, length) : $receiver.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
