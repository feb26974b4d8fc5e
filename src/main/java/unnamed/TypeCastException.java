/*
 * ClassCastException subclass that carries only a message.
 */
package unnamed;

public class TypeCastException extends java.lang.ClassCastException {
    public TypeCastException(String detailMessage) {
        super(detailMessage);
    }

}
