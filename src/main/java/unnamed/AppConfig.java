/*
 * App-wide settings: the largest image sides the app decodes and edits, the storage permission,
 * the rating-prompt flag, and small SharedPreferences helpers for the rating counter.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

public final class AppConfig {
    /** The permission MainActivity checks; it comes first in PERMISSIONS, whose first result is read. */
    public static final String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String[] PERMISSIONS = {STORAGE_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE};
    /** Gates the rating dialog; "remind later" turns it off for the rest of the process. */
    public static boolean rateDialogEnabled = true;

    /**
     * The largest image side in pixels for work that keeps bitmapCount ARGB bitmaps of that side in
     * memory: the requested size, lowered so those bitmaps take at most a quarter of the app's
     * memory class. Never less than 1.
     */
    public static int calculateMaxSize(Context context, int bitmapCount, float size) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long budget = am.getMemoryClass() * 1024L * 1024L / 4;
        int memorySide = (int) Math.sqrt(budget / (4.0 * Math.max(1, bitmapCount)));
        return Math.max(1, Math.min(Math.round(size), memorySide));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    /** 0 when the key was never written. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
