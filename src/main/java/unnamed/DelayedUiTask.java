/*
 * Waits briefly, then dismisses one of the host activity's progress dialogs (the acne dialog
 * unless another is given) on the UI thread.
 */
package unnamed;

import android.app.ProgressDialog;

public class DelayedUiTask implements Runnable {

    public final BeautyHelper host;
    public final ProgressDialog dialog;

    public DelayedUiTask(BeautyHelper host) {
        this(host, host.activity.acneDialog);
    }

    public DelayedUiTask(BeautyHelper host, ProgressDialog dialog) {
        this.host = host;
        this.dialog = dialog;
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
