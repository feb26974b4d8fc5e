/*
 * Value provider that builds objects by calling a stored no-argument constructor.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import com.google.gson.internal.ConstructorConstructor;

public class ConstructorInstanceCreator implements Supplier {

    public final ConstructorConstructor constructorConstructor;
    public final Constructor constructor;

    public ConstructorInstanceCreator(ConstructorConstructor constructorConstructor, Constructor constructor) {
        this.constructorConstructor = constructorConstructor;
        this.constructor = constructor;
    }

    @Override
    public Object get() {
        try {
            // A null argument array calls the constructor with no arguments.
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the constructor is unwrapped, so the real cause becomes
            // the cause of the RuntimeException.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            // An access failure is raised as an AssertionError, not the RuntimeException used for
            // the other failures.
            throw new AssertionError(e);
        }
    }
}
