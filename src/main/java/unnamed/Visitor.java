/*
 * Receives each view of a walk with the traversal to use below it and the JSON of its parent.
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

public interface Visitor {
    void visit(View view, ViewTraversal traversal, JSONObject parentJson);
}
