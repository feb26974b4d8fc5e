/*
 * Signals malformed JSON; the three constructors pass a message, a cause, or both straight to
 * JsonException.
 */
package unnamed;

public final class JsonParseException extends JsonException {
    public JsonParseException(String msg) {
        super(msg);
    }

    public JsonParseException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public JsonParseException(Throwable cause) {
        super(cause);
    }
}
