/*
 * A view the analytics walk covers and the listener for its screen's on/off changes.
 */
package unnamed;

import android.view.View;

public interface ScreenSubscriber {
    View getView();

    ScreenStateMonitor.ScreenListener getListener();
}
