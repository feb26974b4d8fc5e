/*
 * A single, eagerly created instance that holds the application context of whatever Context is
 * set, or null when null is passed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("StaticFieldLeak")
public class ContextHolder {
    public static ContextHolder instance;

    static {
        instance = new ContextHolder();
    }

    public static ContextHolder getInstance() {
        return instance;
    }

    public Context context;

    public void setContext(Context context) {
        // Storing only the application context means no activity stays reachable from the static
        // instance.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return context;
    }
}
