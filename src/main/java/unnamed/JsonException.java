/*
 * Unchecked base of the project's JSON errors. It extends gson's JsonParseException, so a handler
 * for gson's parse errors (JsonSyntaxException included) also catches the project's one.
 */
package unnamed;

public class JsonException extends com.google.gson.JsonParseException {
    public JsonException(String msg) {
        super(msg);
    }

    public JsonException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
