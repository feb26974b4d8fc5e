/*
 * Builds a new VolumeObserver on every call, passing the four arguments straight through; the
 * observer is not started.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {
    public VolumeObserver create(Handler handler, Context context, RatioCalculator ratioCalculator, VolumeCallback callback) {
        return new VolumeObserver(handler, context, ratioCalculator, callback);
    }
}
