/*
 * Adapts values between types. It wraps a Class in a ReflectiveConstructor, returns sources and
 * targets unchanged under another type, and names a function object.
 */
package unnamed;

import com.google.gson.internal.ObjectConstructor;

public class TypeBinder {
    public ObjectConstructor bindClass(Class cls) {
        return new ReflectiveConstructor(cls);
    }

    /**
     * Strips the 21-character prefix "kotlin.jvm.functions." from the text of the first
     * generic interface, so "kotlin.jvm.functions.Function1<...>" becomes
     * "Function1<...>".
     */
    public String getFunctionName(KotlinFunction function) {
        String str = function.getClass().getGenericInterfaces()[0].toString();
        if (str.startsWith("kotlin.jvm.functions.")) {
            return str.substring(21);
        }
        return str;
    }

    public Converter bindSource(ValueSource src) {
        return src;
    }

    public TypeSink bindTarget(TypeSource sources) {
        return sources;
    }
}
