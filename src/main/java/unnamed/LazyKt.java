/*
 * Creates a synchronized lazy value; mask 2 leaves the lock unset.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public class LazyKt {
    public static final <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Preconditions.checkParameterIsNotNull(initializer, "initializer");

        // With no lock given, SynchronizedLazyImpl locks on itself.
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }
}
