/*
 * Holds one fixed int id as a compile-time constant.
 */
package app.ids;

public final class ViewIds {

  public static final int view_tree_lifecycle_owner = 2131296835;
}
