/*
 * Value provider that returns, on each get call, whatever its instance creator produces for the
 * stored type.
 */
package unnamed;

import java.lang.reflect.Type;

import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;

public class ReflectionValueProvider implements Supplier {

    public final ConstructorConstructor constructorConstructor;
    public final InstanceCreator instanceCreator;
    public final Type type;

    public ReflectionValueProvider(ConstructorConstructor constructorConstructor, InstanceCreator instanceCreator, Type type) {
        this.constructorConstructor = constructorConstructor;
        this.instanceCreator = instanceCreator;
        this.type = type;
    }

    @Override
    public Object get() {
        // The constructorConstructor field is not consulted here.
        return instanceCreator.createInstance(type);
    }
}
