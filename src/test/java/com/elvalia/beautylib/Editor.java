package com.elvalia.beautylib;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.SeekBar;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CropHolder;

/** Opens the editor as the home screen does (the cropped photo in CropHolder) and drives it as a user would. */
public final class Editor {

    private Editor() {
    }

    /** A 200x200 picture of a face: skin-toned oval with dark eyes and red lips on a grey-blue wall. */
    public static Bitmap face() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(70, 90, 120));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(220, 170, 140));
        canvas.drawOval(50, 30, 150, 170, paint);
        paint.setColor(Color.rgb(40, 30, 30));
        canvas.drawCircle(78, 85, 6, paint);
        canvas.drawCircle(122, 85, 6, paint);
        paint.setColor(Color.rgb(190, 60, 70));
        canvas.drawOval(82, 128, 118, 142, paint);
        return photo;
    }

    /** A plain wall: no face in it. */
    public static Bitmap wall() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 90, 120));
        return photo;
    }

    public static BeautyActivity open(Bitmap photo) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        CropHolder.bitmap = photo;
        countTasks();
        BeautyActivity editor = Robolectric.buildActivity(BeautyActivity.class).setup().get();
        settle();
        return editor;
    }

    /** Tasks handed to AsyncTask's pool and not yet finished (a pool's own counts miss a task just handed over). */
    private static final AtomicInteger running = new AtomicInteger();

    /** Routes AsyncTask's pool (also behind its serial executor) through that count, once. */
    private static void countTasks() {
        Executor pool = AsyncTask.THREAD_POOL_EXECUTOR;
        if (pool instanceof ThreadPoolExecutor) {
            ReflectionHelpers.setStaticField(AsyncTask.class, "THREAD_POOL_EXECUTOR", (Executor) task -> {
                running.incrementAndGet();
                pool.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        running.decrementAndGet();
                    }
                });
            });
        }
    }

    /** Lets the background tasks finish and their results reach the UI thread. */
    public static void settle() {
        countTasks();
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = running.get() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void click(BeautyActivity editor, int id) {
        editor.findViewById(id).performClick();
        settle();
    }

    /** The user drags a slider to progress and lets go. */
    public static void release(BeautyActivity editor, int seekBarId, int progress) {
        SeekBar bar = editor.findViewById(seekBarId);
        bar.setProgress(progress);
        editor.seekBarListener.onStopTrackingTouch(bar);
        settle();
    }

    public static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    /** How many pixels differ inside and outside the rect [l, t, r, b). */
    public static int[] changed(int[] before, int[] after, int width, int l, int t, int r, int b) {
        int inside = 0, outside = 0;
        for (int i = 0; i < before.length; i++) {
            if (before[i] != after[i]) {
                int x = i % width, y = i / width;
                if (x >= l && x < r && y >= t && y < b) inside++; else outside++;
            }
        }
        return new int[] {inside, outside};
    }
}
