/*
 * A JSON string, number or boolean, holding the Java value it was made from.
 */
package unnamed;

/**
 * Keeps the Boolean, Number or String it was built from and answers by instanceof on it;
 * getAsNumber and getAsBoolean cast, so on the other kinds they throw ClassCastException, and
 * getAsString returns toString, e.g. "3.5" for 3.5.
 */
public final class JsonPrimitive extends JsonElement {
    public final Object value;

    public JsonPrimitive(Boolean bool) {
        value = bool;
    }

    public JsonPrimitive(Number number) {
        value = number;
    }

    public JsonPrimitive(String string) {
        value = string;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public Number getAsNumber() {
        return (Number) value;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean getAsBoolean() {
        return (Boolean) value;
    }

    public String getAsString() {
        return value.toString();
    }
}
