/*
 * Returns an immutable one-element list from Collections.singletonList, after a non-null check on
 * that list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class SingletonListsKt {
    public static final <T> List<T> singletonList(T element) {
        List list = Collections.singletonList(element);

        Preconditions.checkNotNullExpressionValue(list, "java.util.Collections.singletonList(element)");

        return list;
    }
}
