/*
 * Holds one integer resource identifier constant, referenced by its field name.
 */
package resources;

public final class ResourceIds {
    public static final int view_tree_view_model_store_owner = 2131296837;
}
