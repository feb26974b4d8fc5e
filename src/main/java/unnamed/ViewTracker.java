/*
 * The views the analytics tracker reports on. A tracked view is registered in identifiers under
 * the id it is reported as, optionally with a class list. startFlush sorts the ids into primary
 * (view shown on screen) and secondary (not shown) and marks every ancestor of a shown tracked view
 * as the parent layer; any other view counts as a possible obstruction. endFlush clears what
 * startFlush collected.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ViewTracker {
    public final HashMap<View, String> identifiers = new HashMap<View, String>();
    public final HashMap<View, ArrayList<String>> classLists = new HashMap<View, ArrayList<String>>();
    public final HashSet<View> parents = new HashSet<View>();
    public final HashSet<String> primaryViews = new HashSet<String>();
    public final HashSet<String> secondaryViews = new HashSet<String>();

    public void startFlush() {
        for (Map.Entry<View, String> entry : identifiers.entrySet()) {
            View view = entry.getKey();
            if (ViewUtils.isShown(view)) {
                primaryViews.add(entry.getValue());
                for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                    parents.add((View) parent);
                }
            } else {
                secondaryViews.add(entry.getValue());
            }
        }
    }

    public void endFlush() {
        parents.clear();
        primaryViews.clear();
        secondaryViews.clear();
    }

    public ViewLayer getLayer(View view) {
        return parents.contains(view) ? ViewLayer.PARENT_VIEW : ViewLayer.OBSTRUCTION_VIEW;
    }

    public String getIdentifier(View view) {
        return identifiers.get(view);
    }

    public ArrayList<String> getClassList(View view) {
        return classLists.get(view);
    }

    public void markTracked() {
    }

    public HashSet<String> getPrimaryViews() {
        return primaryViews;
    }

    public HashSet<String> getSecondaryViews() {
        return secondaryViews;
    }
}
