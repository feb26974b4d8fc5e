/*
 * Empty subclass passing on all collection helper methods.
 */
package unnamed;

public class CollectionsHelperExt extends CollectionsHelper {
}
