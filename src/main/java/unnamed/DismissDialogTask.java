/*
 * Closes the owning delayed task's dialog.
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
        owner.dialog.dismiss();
    }
}
