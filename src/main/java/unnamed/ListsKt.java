/*
 * List helpers that return a shared empty list for no elements, a singleton for one, and the given
 * list unchanged otherwise.
 */
package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

public class ListsKt extends SingletonListsKt {

    public static final <T> List<T> emptyList() {
        // Every empty result is the same shared instance, cast to the requested element type.
        return (List<T>) EmptyList.INSTANCE;
    }

    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> $receiver) {
        Preconditions.checkParameterIsNotNull($receiver, "$receiver");

        // For example, a list of size 1 becomes a new singleton holding its element, while a list
        // of size 3 is returned as is.
        switch ($receiver.size()) {
            case 0:
                return emptyList();
            case 1:
                return singletonList($receiver.get(0));
            default:
                return (List<T>) $receiver;
        }
    }

    public static final <T> List<T> listOf(T... elements) {
        Preconditions.checkParameterIsNotNull(elements, "elements");

        return elements.length > 0 ? ArrayUtils.asList(elements) : emptyList();
    }

    public static final <T> int lastIndex(List<? extends T> $receiver) {
        Preconditions.checkParameterIsNotNull($receiver, "$receiver");

        // An empty list gives -1.
        return $receiver.size() - 1;
    }
}
