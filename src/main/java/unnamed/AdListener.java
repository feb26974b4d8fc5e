/*
 * Told by AdManager when an image intent has given it a new current path; reloads that photo into
 * the activity, which ends in onImageReady.
 */
package unnamed;

public class AdListener {
    public final BaseActivity activity;

    public AdListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onImageAvailable() {
        BaseActivity.reloadPhoto(activity);
    }
}
