/*
 * Sub-interface of Source<R> that adds no methods of its own.
 */
package unnamed;

public interface Converter<R> extends Source<R> {
}
