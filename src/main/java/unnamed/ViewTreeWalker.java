/*
 * Walks one level of a view tree. For a ViewGroup it passes each direct child to the visitor along
 * with itself as the traversal to use next, so the visitor drives the recursion. Children go in
 * index order, or grouped by ascending z when the flag is set on Lollipop and later. Bounds are
 * reported as screen position plus size.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViewTreeWalker implements ViewTraversal {

    /**
     * Scratch array overwritten by every getBoundsJson call.
     */
    public final int[] location = new int[2];

    @Override
    public JSONObject getBoundsJson(View view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        view.getLocationOnScreen(location);

        return JsonUtils.boundsJson(location[0], location[1], viewWidth, viewHeight);
    }

    @Override
    public void visit(View content, JSONObject json, Visitor visitor, boolean sortByZ) {
        // A view that is not a ViewGroup has no children, so nothing is visited.
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) content;
        if (sortByZ && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            walkSortedByZ(viewGroup, json, visitor);
        } else {
            walkChildren(viewGroup, json, visitor);
        }
    }

    public final void walkChildren(ViewGroup content, JSONObject json, Visitor visitor) {
        int childCount = content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = content.getChildAt(i);
            visitor.visit(child, this, json);
        }
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public final void walkSortedByZ(ViewGroup content, JSONObject json, Visitor visitor) {
        // Buckets children by z, then visits the buckets in ascending z; children sharing a z keep
        // their index order. Example: children with z 4, 0 and 4 are visited as the second, then
        // the first and the third.
        Map<Float, ArrayList<View>> zChildren = new HashMap<Float, ArrayList<View>>();
        int childCount = content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = content.getChildAt(i);
            ArrayList<View> children = zChildren.get(child.getZ());
            if (children == null) {
                children = new ArrayList<View>();
                zChildren.put(child.getZ(), children);
            }
            children.add(child);
        }

        ArrayList<Float> zValues = new ArrayList<Float>(zChildren.keySet());
        Collections.sort(zValues);

        for (Float zValue : zValues) {
            ArrayList<View> children = zChildren.get(zValue);
            for (View child : children) {
                visitor.visit(child, this, json);
            }
        }
    }
}
