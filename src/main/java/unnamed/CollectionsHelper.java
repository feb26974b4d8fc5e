/*
 * Empty subclass that inherits the iterable, list and singleton helpers.
 */
package unnamed;

public class CollectionsHelper extends IterablesKt {

}
