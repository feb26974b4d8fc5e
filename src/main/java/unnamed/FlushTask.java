/*
 * Runnable that resets the tracker's JSON update controller; reset() posts it to the main-thread
 * handler after the timer is cancelled.
 */
package unnamed;

public class FlushTask implements Runnable {

    public final AnalyticsTracker tracker;

    public FlushTask(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        AnalyticsTracker.getFlusher(tracker).postReset();
    }
}
