/*
 * Thread-safe lazy holder that runs its initializer at most once and caches the result behind a
 * volatile sentinel check.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    public Function0<? extends T> initializer;

    /**
     * Holds UNINITIALIZED until the first successful computation; being volatile, the first
     * unlocked read sees a value published by another thread.
     */
    public volatile Object _value;

    public final Object lock;

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        Preconditions.checkParameterIsNotNull(initializer, "initializer");

        this.initializer = initializer;
        this._value = UninitializedValue.UNINITIALIZED;
        this.lock = lock != null ? lock : this;
    }

    @Override
    public T getValue() {
        Object result = this._value;
        // Fast path without the lock once a value is stored.
        if (result != UninitializedValue.UNINITIALIZED) {
            return (T) result;
        } else {
            synchronized (lock) {
                // Checked again under the lock, because another thread may have finished
                // initializing while this one waited.
                result = this._value;
                if (result == UninitializedValue.UNINITIALIZED) {
                    Function0<? extends T> initializerFunction = this.initializer;
                    if (initializerFunction == null) {
                        Preconditions.throwNpe();
                    }

                    result = initializerFunction.invoke();
                    this._value = result;
                    // The initializer is dropped once the value is stored, so nothing it
                    // references stays reachable through this object. If invoke throws, _value
                    // stays UNINITIALIZED and the next call retries.
                    this.initializer = null;
                }

                return (T) result;
            }
        }
    }

    public boolean isInitialized() {
        return this._value != UninitializedValue.UNINITIALIZED;
    }

    @Override
    public String toString() {
        // Does not trigger initialization, so printing an unread lazy never runs the initializer.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    // Default-argument constructor: bit 2 of the mask means no lock was passed
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }
}
