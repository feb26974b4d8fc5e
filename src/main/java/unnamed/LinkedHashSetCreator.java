/*
 * Value provider that returns a new empty LinkedHashSet each call, keeping insertion order.
 */
package unnamed;

import java.util.LinkedHashSet;

import com.google.gson.internal.ConstructorConstructor;

public class LinkedHashSetCreator implements Supplier {

    public final ConstructorConstructor constructors;

    public LinkedHashSetCreator(ConstructorConstructor constructors) {
        this.constructors = constructors;
    }

    @Override
    public Object get() {
        return new LinkedHashSet<Object>();
    }
}
