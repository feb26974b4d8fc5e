/*
 * Passes static ad queries to one shared AdManager. isEnabled hands the manager the application
 * context rather than the context it was given.
 */
package unnamed;

import android.content.Context;

public final class AdHelper {
    public static AdManager manager = new AdManager();

    public static String getAdId() {
        return manager.getAdId();
    }

    public static boolean isReady() {
        return manager.isReady();
    }

    public static boolean isEnabled(String packageName, Context context) {
        return manager.isEnabled(packageName, context.getApplicationContext());
    }
}
