/*
 * Periodic tick: while the tracker's handler exists, posts a flush and reschedules itself 200 ms
 * later.
 */
package unnamed;

public final class HandlerPostTask implements Runnable {
    @Override
    public void run() {
        // stopTimer clears the handler, which breaks this self-rescheduling loop.
        if (AnalyticsTracker.getHandler() != null) {

            AnalyticsTracker.getHandler().post(AnalyticsTracker.getInitRunnable());
            AnalyticsTracker.getHandler().postDelayed(AnalyticsTracker.getPeriodicRunnable(), 200);
        }
    }
}
