/*
 * Posted by the tracker's timer to run one full session flush.
 */
package unnamed;

public final class InitTask implements Runnable {
    @Override
    public void run() {
        AnalyticsTracker.finishAndFlush(AnalyticsTracker.getInstance());
    }
}
