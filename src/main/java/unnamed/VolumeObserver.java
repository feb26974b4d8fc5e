/*
 * Tracks the music stream volume as a ratio of its maximum and reports it to a callback. start
 * stores the current ratio, reports it at once, then watches system settings. Each settings change
 * recomputes the ratio and reports it only if it differs from the stored volume. stop unregisters
 * the observer.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final Context context;
    public final RatioCalculator ratioCalculator;
    public final VolumeCallback callback;
    public float volume;

    public VolumeObserver(Handler handler, Context context, RatioCalculator ratioCalculator, VolumeCallback callback) {
        super(handler);
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.ratioCalculator = ratioCalculator;
        this.callback = callback;
    }

    public void start() {
        volume = currentRatio();
        notifyCallback();
        // Passing true also watches descendant URIs, so any change under system settings calls
        // onChange, not just volume changes.
        context.getContentResolver()
            .registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void stop() {
        context.getContentResolver()
            .unregisterContentObserver(this);
    }

    public final float currentRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return ratioCalculator.clampedRatio(currentVolume, maxVolume);
    }

    public final void notifyCallback() {
        callback.onVolumeChanged(volume);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = currentRatio();
        // Exact float comparison; a settings change that leaves the ratio the same produces no
        // callback.
        if (isChanged(newVolume)) {
            volume = newVolume;
            notifyCallback();
        }
    }

    public final boolean isChanged(float newVolume) {
        return newVolume != volume;
    }
}
