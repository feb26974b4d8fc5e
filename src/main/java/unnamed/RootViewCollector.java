/*
 * Implements ViewTraversal for the top of a view hierarchy. Instead of walking children, it
 * gathers the distinct root views of every shown view held by ListenerRegistry subscribers, orders
 * them by z, and hands each one to the visitor together with the delegate traversal, which then
 * walks inside it. Its own bounds are reported as all zeros.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class RootViewCollector implements ViewTraversal {

    public final ViewTraversal delegate;

    public RootViewCollector(ViewTraversal delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject getBoundsJson(View view) {
        return JsonUtils.boundsJson(0, 0, 0, 0);
    }

    @Override
    public void visit(View child, JSONObject scope, Visitor visitor, boolean sortByZ) {
        for (View rootView : collectRootViews()) {
            visitor.visit(rootView, delegate, scope);
        }
    }

    @NonNull
    public ArrayList<View> collectRootViews() {
        ArrayList<View> rootViews = new ArrayList<View>();

        ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
        if (listenerRegistry != null) {
            Collection<ScreenSubscriber> subscribers = listenerRegistry.getSubscribers();
            // Compares by identity, so a root view shared by several subscribers is added only
            // once.
            IdentityHashMap<View, View> seen = new IdentityHashMap<View, View>(subscribers.size() * 2 + 3);
            for (ScreenSubscriber subscriber : subscribers) {
                View listeningView = subscriber.getView();
                if (listeningView == null || !ViewUtils.isShown(listeningView)) {
                    continue;
                }

                View rootView = listeningView.getRootView();
                if (rootView == null || seen.containsKey(rootView)) {
                    continue;
                }

                seen.put(rootView, rootView);

                float rootViewZ = ViewUtils.getZ(rootView);
                // Insert this view in order of z index.
                int counter = rootViews.size();
                // Scans back from the end past roots with a higher z and inserts after the last
                // one whose z is not above this one, keeping ascending z with ties in discovery
                // order. Example: existing z values [0, 2] and a new root at z 1 stop at index 1,
                // giving [0, 1, 2].
                for (;counter > 0; counter--) {
                    View otherView = rootViews.get(counter - 1);
                    float otherViewZ = ViewUtils.getZ(otherView);
                    if (otherViewZ <= rootViewZ) {
                        break;
                    }
                }
                rootViews.add(counter, rootView);
            }
        }

        return rootViews;
    }
}
