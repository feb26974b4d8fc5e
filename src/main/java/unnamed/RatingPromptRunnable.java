/*
 * Posted by ShareActivity.checkRatingDialog: shows the rating dialog, unless the screen has been
 * left in the meantime.
 */
package unnamed;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class RatingPromptRunnable implements Runnable {
    public final ShareActivity activity;

    public RatingPromptRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) activity.showRateDialog();
    }
}
