/*
 * Gives an iterable's size when it is a Collection, or else the fallback.
 */
package unnamed;

import java.util.Collection;

public class IterablesKt extends ListsKt {
    public static final <T> int sizeOrDefault(Iterable<? extends T> $receiver, int defaultValue) {
        Preconditions.checkParameterIsNotNull($receiver, "$receiver");

        // A non-Collection iterable is never walked; it just gets defaultValue.
        return $receiver instanceof Collection ? ((Collection) $receiver).size() : defaultValue;
    }
}
