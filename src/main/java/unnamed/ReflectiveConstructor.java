/*
 * Builds instances of a class through its no-argument constructor, private ones included.
 */
package unnamed;

import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Constructor;

/**
 * Each construct call looks up the declared no-argument constructor, lifts access checks with
 * setAccessible so private ones work, and invokes it; a missing constructor or one that throws
 * becomes a RuntimeException with the cause attached.
 */
public class ReflectiveConstructor implements ObjectConstructor {
    public final Class cls;

    public ReflectiveConstructor(Class cls) {
        this.cls = cls;
    }

    @Override
    public Object construct() {
        try {
            Constructor constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to invoke the no-args constructor of " + cls, e);
        }
    }
}
