/*
 * Tracks whether the screen is off and forwards changes to registry subscribers and one optional
 * listener. A single instance is created eagerly. setContext must be called before start, which
 * registers a receiver for screen-off, screen-on and user-present broadcasts and pushes the
 * current state to subscribers. Changes arrive through setScreenOff and are forwarded only while
 * started. stop unregisters the receiver and resets the state to screen on, with no listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

@SuppressLint("StaticFieldLeak")
public class ScreenStateMonitor {
    public static ScreenStateMonitor instance;

    static {
        instance = new ScreenStateMonitor();
    }

    public boolean screenOff;
    public boolean started;
    public Context context;
    public BroadcastReceiver receiver;
    public ScreenListener listener;

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    public static void updateScreenOff(ScreenStateMonitor monitor, boolean isScreenOff) {
        monitor.setScreenOff(isScreenOff);
    }

    public void setListener(ScreenListener listener) {
        this.listener = listener;
    }


    public void setContext(@NonNull Context context) {
        // Keeps the application context, so the static instance does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public final void setScreenOff(boolean screenOff) {
        // A repeated value is ignored, so each transition notifies only once.
        if (this.screenOff != screenOff) {
            this.screenOff = screenOff;
            // Before start, the new state is recorded without telling anyone.
            if (started) {
                notifyListeners();
                if (listener != null) {
                    listener.onScreenChanged(isScreenOn());
                }
            }
        }
    }

    public void start() {
        registerReceiver();
        // Unlike setScreenOff, start reports only to registry subscribers, not to listener.
        started = true;
        notifyListeners();
    }

    public void stop() {
        unregisterReceiver();
        started = false;
        screenOff = false;
        listener = null;
    }

    public boolean isScreenOn() {
        return !screenOff;
    }

    public final void registerReceiver() {
        receiver = new ScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public final void unregisterReceiver() {
        // Does nothing when the monitor was never started or is already stopped. Nulling the
        // receiver makes a second stop a no-op.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void notifyListeners() {
        boolean isOn = !screenOff;
        for (ScreenSubscriber subscriber : ListenerRegistry.getInstance().getSubscribers()) {
            subscriber.getListener().onScreenChanged(isOn);
        }
    }

    public interface ScreenListener {
        void onScreenChanged(boolean isOn);
    }

}
