/*
 * Null checks used by the Kotlin-style helpers and FieldAttributes.
 */
package unnamed;

/**
 * Throws on null and otherwise returns: checkNotNull gives a bare NullPointerException,
 * checkNotNullExpressionValue one naming the expression, checkParameterIsNotNull an
 * IllegalArgumentException naming the parameter, e.g. "Parameter specified as non-null is null: x"
 * for x; throwNpe always throws the bare one.
 */
public final class Preconditions {

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + paramName);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwNpe() {
        throw new NullPointerException();
    }
}
