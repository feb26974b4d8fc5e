/*
 * Runs at the start of MainActivity.onCreate. On the first launch it sets the rating counter to 1,
 * so the share screen offers the rating prompt (ShareActivity.checkRatingDialog only prompts at 1).
 */
package unnamed;

import android.app.Activity;

public class RatingCountInitializer {

    public RatingCountInitializer(Activity activity) {
        if (AppConfig.getInt(activity, "dialog_count") == 0) {
            AppConfig.putInt(activity, "dialog_count", 1);
        }
    }
}
