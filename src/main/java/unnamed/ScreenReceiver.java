/*
 * Passes screen broadcasts to a ScreenStateMonitor: screen off turns it off, screen on and user
 * present turn it back on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {
    public final ScreenStateMonitor monitor;

    public ScreenReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenStateMonitor.updateScreenOff(monitor, Intent.ACTION_SCREEN_OFF.equals(intent.getAction()));
    }
}
