/*
 * A TypeSink that TypeBinder hands on as is.
 */
package unnamed;

public interface TypeSource extends TypeSink {
}
