/*
 * Empty subclass that gives access to every inherited collection helper.
 */
package unnamed;

public class CollectionsKt extends CollectionsHelperExt {
}
