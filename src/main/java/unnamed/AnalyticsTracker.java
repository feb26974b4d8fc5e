/*
 * Walks the visible view tree into JSON, hands the results to a serial JSON update controller, and
 * reports per-flush view counts and elapsed time to listeners. A single shared instance is driven
 * by a main-looper handler: startTimer posts one immediate flush and a 200 ms periodic task that
 * keeps posting flushes until stopTimer clears the handler. Each flush resets the counters, walks
 * the tree through visit callbacks, posts primary and secondary updates or a reset, then
 * notifies listeners. The handler is static, so the timer is shared by all instances.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnalyticsTracker implements Visitor {
    public static AnalyticsTracker instance = new AnalyticsTracker();

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-null exactly while the timer is running; startTimer and HandlerPostTask test it to avoid
     * double scheduling.
     */
    public static Handler handler = null;

    public List<TimerListener> listeners = new ArrayList<TimerListener>();
    public ViewTracker viewTracker = new ViewTracker();

    public ViewTreeWalker viewTreeWalker = new ViewTreeWalker();
    public JsonUpdateController taskRunner = new JsonUpdateController(new SerialExecutor());

    /**
     * Counts views added to the JSON during the current flush; zeroed at the start of each
     * session.
     */
    public int eventCount;
    public double startTime;

    public static final Runnable initRunnable = new InitTask();

    public static final Runnable periodicRunnable = new HandlerPostTask();


    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public static JsonUpdateController getFlusher(AnalyticsTracker tracker) {
        return tracker.taskRunner;
    }

    public static void finishAndFlush(AnalyticsTracker tracker) {
        tracker.finishSession();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Runnable getInitRunnable() {
        return AnalyticsTracker.initRunnable;
    }

    public static Runnable getPeriodicRunnable() {
        return AnalyticsTracker.periodicRunnable;
    }

    /**
     * Each listener gets the view count of this flush and the elapsed time since resetSession.
     */
    public final void notifyListeners(long millis) {
        if (listeners.size() > 0) {
            for (TimerListener listener : listeners) {
                listener.onTick(eventCount, millis);
            }
        }
    }

    @Override
    public void visit(View view, ViewTraversal traversal, JSONObject parentJson) {
        // Hidden views and underlying-layer views are skipped entirely and not counted.
        if (!ViewUtils.isVisible(view)) {
            return;
        }
        ViewLayer layer = viewTracker.getLayer(view);
        if (layer == ViewLayer.UNDERLYING_VIEW) {
            return;
        }
        JSONObject json = traversal.getBoundsJson(view);
        // The view's JSON is merged into its parent's object before descent, so children attach
        // under it.
        JsonUtils.merge(parentJson, json);

        // Views with a known identifier are not walked further
        if (!tryAddViewIdentifier(view, json)) {
            putClassList(view, json);
            // Children are walked with the flag true only for the parent layer.
            walkChildren(view, traversal, json, layer);
        }
        eventCount++;
    }

    public final void walkChildren(View view, ViewTraversal traversal, JSONObject json, ViewLayer layer) {
        traversal.visit(view, json, this, layer == ViewLayer.PARENT_VIEW);
    }

    public final boolean tryAddViewIdentifier(View view, JSONObject json) {
        String cachedIdentifier = viewTracker.getIdentifier(view);
        if (cachedIdentifier != null) {
            JsonUtils.putIdentifiers(json, cachedIdentifier);
            // A view with a cached identifier is recorded as tracked and its subtree is not
            // walked.
            viewTracker.markTracked();
            return true;
        }
        return false;
    }

    public void start() {
        startTimer();
    }

    public final void putClassList(View view, JSONObject json) {
        ArrayList<String> classList = viewTracker.getClassList(view);
        if (classList != null) {
            JsonUtils.putClassList(json, classList);
        }
    }

    public void reset() {
        cancelTimer();
        listeners.clear();
        // Listeners are cleared first, so the later flush reset notifies no one.
        mainHandler.post(new FlushTask(this));
    }

    public void cancelTimer() {
        stopTimer();
    }

    @VisibleForTesting
    public void flushImpressions() {
        // startFlush and endFlush bracket the pass; one timestamp is shared by both updates.
        viewTracker.startFlush();
        double timestamp = Clock.now();
        ViewTraversal traversal = new RootViewCollector(viewTreeWalker);

        // Secondary views get only a root JSON object and no tree walk.
        if (viewTracker.getSecondaryViews().size() > 0) {
            JSONObject secondaryJson = traversal.getBoundsJson(null);
            taskRunner.postSecondaryUpdate(secondaryJson, viewTracker.getSecondaryViews(), timestamp);
        }
        if (viewTracker.getPrimaryViews().size() > 0) {
            JSONObject json = traversal.getBoundsJson(null);
            // The walk starts from a null view, meaning the root, with the parent-view layer.
            walkChildren(null, traversal, json, ViewLayer.PARENT_VIEW);

            JsonUtils.normalize(json);
            taskRunner.postPrimaryUpdate(json, viewTracker.getPrimaryViews(), timestamp);
        } else {
            // With no primary views, the controller is reset instead of updated.
            taskRunner.postReset();
        }
        viewTracker.endFlush();
    }

    public final void finishSession() {
        // The counters are reset before the walk, so eventCount at notify time counts only this
        // flush, e.g. 12 visited views give onTick(12, elapsed).
        resetSession();

        flushImpressions();

        recordElapsed();

    }

    public final void resetSession() {
        eventCount = 0;
        startTime = Clock.now();
    }

    public final void recordElapsed() {
        // The elapsed time is truncated to a whole number by the cast.
        notifyListeners((long) (Clock.now() - startTime));
    }

    public final void startTimer() {
        // A second start while running does nothing.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.post(initRunnable);

            handler.postDelayed(periodicRunnable, 200);
        }
    }


    public final void stopTimer() {
        if (handler != null) {
            // Only the periodic task is removed; an already posted flush can still run once.
            handler.removeCallbacks(periodicRunnable);
            handler = null;
        }
    }

    public interface TimerListener {
        void onTick(int eventCount, long millis);
    }
}
