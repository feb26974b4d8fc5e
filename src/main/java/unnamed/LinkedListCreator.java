/*
 * Value provider that returns a new empty LinkedList on each call.
 */
package unnamed;

import java.util.LinkedList;

import com.google.gson.internal.ConstructorConstructor;

public class LinkedListCreator implements Supplier {

    public final ConstructorConstructor constructors;

    public LinkedListCreator(ConstructorConstructor constructors) {
        this.constructors = constructors;
    }

    @Override
    public Object get() {
        return new LinkedList<Object>();
    }
}
