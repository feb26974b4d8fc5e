/*
 * Value provider that returns a new empty TreeSet on each call; with natural ordering, its
 * elements must be mutually comparable.
 */
package unnamed;

import java.util.TreeSet;

import com.google.gson.internal.ConstructorConstructor;

public class TreeSetCreator implements Supplier {

    public final ConstructorConstructor constructors;

    public TreeSetCreator(ConstructorConstructor constructors) {
        this.constructors = constructors;
    }

    @Override
    public Object get() {
        return new TreeSet<Object>();
    }
}
