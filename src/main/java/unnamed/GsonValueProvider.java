/*
 * Value provider that asks its instance creator for a new object of the stored type on each get
 * call.
 */
package unnamed;

import java.lang.reflect.Type;

import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;

public class GsonValueProvider implements Supplier {

    public final ConstructorConstructor constructorConstructor;
    public final InstanceCreator instanceCreator;
    public final Type type;

    public GsonValueProvider(ConstructorConstructor constructorConstructor, InstanceCreator instanceCreator, Type type) {
        this.constructorConstructor = constructorConstructor;
        this.instanceCreator = instanceCreator;
        this.type = type;
    }

    @Override
    public Object get() {
        // The constructorConstructor field takes no part; the result is whatever createInstance
        // returns for type.
        return instanceCreator.createInstance(type);
    }
}
