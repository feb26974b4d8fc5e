/*
 * One step of a walk over views: the bounds of a view as JSON, and the handing of the views below
 * a view to a Visitor (sorted by z when the flag is set).
 */
package unnamed;

import android.view.View;

import org.json.JSONObject;

public interface ViewTraversal {
    JSONObject getBoundsJson(View view);

    void visit(View view, JSONObject json, Visitor visitor, boolean sortByZ);
}
