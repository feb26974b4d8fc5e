/*
 * Implements every ProgressListener callback as an empty method; it stores a ListenerHost but does
 * nothing with the events.
 */
package unnamed;

/**
 * Empty listener
 */
public class NoOpListener implements ProgressListener {

    public final ListenerHost host;

    public NoOpListener(ListenerHost host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onProgress(float proportion) {
        // no-op
    }

    @Override
    public void onEnd() {
        // no-op
    }
}
