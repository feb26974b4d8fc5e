/*
 * Closes the activity's save dialog, reached through the owning delayed task's host.
 */
package unnamed;

public class DismissDialogTask implements Runnable {

    public final DelayedUiTask owner;

    public DismissDialogTask(DelayedUiTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the UI thread because DelayedUiTask posts it with runOnUiThread.
        owner.host.activity.saveDialog.dismiss();
    }
}
