/*
 * View state checks for the analytics walk.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final class ViewUtils {

    /** The view itself is visible and not fully transparent; its ancestors are not looked at. */
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE && view.getAlpha() > 0f;
    }

    /** The view and all its ancestors are visible and it hangs in a window. */
    public static boolean isShown(View view) {
        return view.isShown();
    }

    public static float getZ(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? view.getZ() : 0f;
    }
}
