/*
 * Three view roles: the parent, an obstruction, and the underlying view.
 */
package unnamed;

public enum ViewLayer {
  PARENT_VIEW, OBSTRUCTION_VIEW, UNDERLYING_VIEW
}
