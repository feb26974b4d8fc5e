/*
 * The JSON null of the element tree; one shared instance.
 */
package unnamed;

public final class JsonNull extends JsonElement {
    public static final JsonNull INSTANCE = new JsonNull();
}
