/*
 * The owner of an AsyncTaskFuture. Its futures post an AsyncTaskResult to one shared main-thread
 * handler that is created on first use.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class AsyncTaskHost {
    public static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static class AsyncTaskResult {
        public AsyncTaskResult(AsyncTaskHost host, Object data) {
        }
    }
}
