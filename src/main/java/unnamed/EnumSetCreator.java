/*
 * Value provider that creates an empty EnumSet for the enum named in its parameterized type.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.ConstructorConstructor;

public class EnumSetCreator implements Supplier {

    public final ConstructorConstructor constructors;
    public final Type type;

    public EnumSetCreator(ConstructorConstructor constructors, Type type) {
        this.constructors = constructors;
        this.type = type;
    }

    @Override
    public Object get() {
        if (type instanceof ParameterizedType) {
            // The first type argument must be a concrete Class; for EnumSet<TimeUnit> this gives
            // EnumSet.noneOf(TimeUnit.class).
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class) elementType);
            } else {
                // A wildcard or type variable argument is rejected here.
                throw new JsonSyntaxException("Invalid EnumSet type: " + type.toString());
            }
        } else {
            // A raw EnumSet type carries no element type and is rejected.
            throw new JsonSyntaxException("Invalid EnumSet type: " + type.toString());
        }
    }
}
