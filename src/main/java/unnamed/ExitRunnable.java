/*
 * Ends the double-back wait: posted 2000 ms after the first back press, it disarms the exit so the
 * next press starts over.
 */
package unnamed;

public class ExitRunnable implements Runnable {
    public final BaseActivity activity;

    public ExitRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }
}
