/*
 * Base for callable references that may be bound to a receiver and compute their reflection on
 * demand. Subclasses supply computeReflected, and getReflected caches its result in a transient
 * field. That cache is not serialized and is recomputed after deserialization. An unbound
 * reference stores the shared NO_RECEIVER marker, which getBoundReceiver returns as is.
 */
package unnamed;

import java.io.Serializable;

/**
 * Base for a callable reference with an optional bound receiver and a lazily computed reflection.
 */
public abstract class ReflectiveCallable implements CallableElement, Serializable {

    private static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        public NoReceiver() {}

        public static NoReceiver getInstance() {
            return INSTANCE;
        }

        private Object readResolve() {
            return INSTANCE;
        }
    }

    /** Creates a reference bound to the given receiver. */
    public ReflectiveCallable(Object receiver) {
        this.receiver = receiver;
    }

    /** Creates a reference without a bound receiver. */
    public ReflectiveCallable() {
        this(NO_RECEIVER);
    }

    /**
     * Computes the reflection of this callable.
     */
    public abstract CallableElement computeReflected();

    /**
     * Returns the reflection of this callable, computing and caching it on first use.
     */
    public CallableElement getReflected() {
        CallableElement _reflected = reflected;
        // A null result from computeReflected is not cached, so it is computed again on every
        // call.
        if (_reflected == null) {
            _reflected = computeReflected();
            reflected = _reflected;
        }

        return _reflected;
    }

    /** Returns the receiver this callable is bound to. */
    public Object getBoundReceiver() {
        return receiver;
    }

    public static final Object NO_RECEIVER = NoReceiver.getInstance();

    public final Object receiver;
    public transient CallableElement reflected;
}
