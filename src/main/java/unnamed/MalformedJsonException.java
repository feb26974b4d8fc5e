/*
 * An IOException subtype that carries only a message.
 */
package unnamed;

import java.io.IOException;

public final class MalformedJsonException extends IOException {
    public MalformedJsonException(String msg) {
        super(msg);
    }
}
