/*
 * Waits briefly, then dismisses the host activity's save dialog on the UI thread.
 */
package unnamed;

public class DelayedUiTask implements Runnable {

    public final BeautyHelper host;

    public DelayedUiTask(BeautyHelper host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            // Sleeps on whichever thread runs this task; if interrupted, only the stack trace is
            // printed and the dialog stays open.
            Thread.sleep(250);
            host.activity.runOnUiThread(new DismissDialogTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
