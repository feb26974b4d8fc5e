/*
 * Tests ShareActivity and the rating prompt it schedules. setUp writes a 60x40 magenta PNG into
 * the external Beauty Editor folder and puts its path and bitmap into BeautyActivity's static
 * fields, as the editor's save does; then the share screen is built through resume. Share tests
 * install packages on the shadow package manager and read the next started intent. Rating tests
 * drive the main looper clock and check the dialog_count and isRated values kept through
 * AppConfig. The static state, those fields and AppConfig.rateDialogEnabled, is set again before
 * every test.
 */
package com.melsaro.metal.BeautyPlus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.activity.MainActivity;
import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppConfig;

/** The share screen and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {
    /**
     * Must equal the application id: it builds both the expected content URI authority and the
     * store link.
     */
    static final String PKG = "com.melsaro.metal.BeautyPlus";
    Application app;
    File saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The flag is static, so a value set by one test would outlive it; it is turned on here
        // for each test.
        AppConfig.rateDialogEnabled = true;
        // what the editor's save leaves behind: <external>/<app_name>/<time>.png and the picture
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        // The name matches the Beauty%20Editor segment of the expected content URI, where the
        // space is percent-encoded.
        File dir = new File(Environment.getExternalStorageDirectory(), "Beauty Editor");
        dir.mkdirs();
        saved = new File(dir, "20240101_120000.png");
        FileOutputStream out = new FileOutputStream(saved);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Both fields are static and are read by the share screen; the blur test's 60x40 check
        // ties the shown bitmap to this picture.
        BeautyActivity.savedPath = saved.getAbsolutePath();
        BeautyActivity.cachedBitmap = picture;
    }

    ShareActivity openShare() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, so a delayed post
     * can be caught both before and after its time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only packageName is set, which is enough for a lookup by that name to find the package.
     */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsSavedPictureOverBlurredCopy() {
        ShareActivity share = openShare();
        assertNotNull(((ImageView) share.findViewById(R.id.shareImg)).getDrawable());
        Bitmap blur = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.blurImg)).getDrawable()).getBitmap();
        assertEquals(60, blur.getWidth());
        assertEquals(40, blur.getHeight());
    }

    @Test
    public void shareButtonsSendThePictureToTheirApp() {
        ShareActivity share = openShare();
        int[] buttons = {R.id.lyWhatsapp, R.id.lyInsta, R.id.lyFb, R.id.lyTwitter, R.id.lyMore};
        // Runs parallel to buttons; null means the More button's intent must name no package.
        // Packages stay installed as the loop goes on, and each click's intent is taken off the
        // started-activity queue.
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.twitter.android", null};
        Uri content = Uri.parse("content://" + PKG + ".my.package.name.provider/external_files/Beauty%20Editor/" + saved.getName());
        for (int i = 0; i < buttons.length; i++) {
            if (packages[i] != null) install(packages[i]);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(content, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals("Created by :- Beauty Editor\nhttps://play.google.com/store/apps/details?id=" + PKG, sent.getStringExtra(Intent.EXTRA_TEXT));
            // The receiving app needs the read grant to open the content URI.
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void appNotInstalledShowsInstallToast() {
        ShareActivity share = openShare();
        // No package is installed in this test, so the lookup for the app fails: a toast appears
        // and nothing is started.
        share.findViewById(R.id.lyInsta).performClick();
        assertEquals("Install Instagram first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void homeReturns11AndBackJustCloses() {
        ShareActivity share = openShare();
        share.findViewById(R.id.imgHome).performClick();
        assertTrue(share.isFinishing());
        // Home finishes with result 11, while back leaves the code at RESULT_CANCELED.
        assertEquals(11, shadowOf(share).getResultCode());

        ShareActivity other = openShare();
        other.findViewById(R.id.imgBack).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    /** First run: MainActivity sets the counter, the share screen prompts 3 s after it opens. */
    Dialog promptOnFirstVisit() {
        Robolectric.buildActivity(MainActivity.class).setup();
        openShare();
        // Together the two waits place the prompt's delay above 2.5 s and at most 3 s after
        // opening.
        idle(2500);
        assertNull(ShadowDialog.getLatestDialog());
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.gifView)).getDrawable());
        return dialog;
    }

    @Test
    public void rateRecordsRatingOpensStoreAndCloses() {
        Dialog dialog = promptOnFirstVisit();
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppConfig.getBoolean(app, "isRated"));
        // Rating also dismisses the dialog and stores isRated; the store intent is read from the
        // application's queue of started activities.
        assertEquals(Uri.parse("market://details?id=" + PKG), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void remindLaterResetsCounterAndStopsPromptForNow() {
        Dialog dialog = promptOnFirstVisit();
        // Setting the counter to 3 just before the click shows that remind-later resets it to 1
        // rather than leaving or bumping it.
        AppConfig.putInt(app, "dialog_count", 3);
        dialog.findViewById(R.id.remindlater).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppConfig.getBoolean(app, "isRated"));
        assertEquals(1, AppConfig.getInt(app, "dialog_count"));

        openShare();
        idle(3000);
        // The same dialog object still being the latest means reopening created no new prompt.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingCounter() {
        // With no stored counter, getInt reads 0, and the screen neither prompts nor writes a
        // count.
        openShare(); // never set, not rated: no prompt, no count
        idle(3000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, AppConfig.getInt(app, "dialog_count"));

        AppConfig.saveBoolean(app, "isRated", true);
        AppConfig.putInt(app, "dialog_count", 5);
        // Rated with the counter at 5: the screen does not prompt, and the counter goes back to 1.
        openShare(); // rated: counts on, 5 wraps to 1
        idle(3000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, AppConfig.getInt(app, "dialog_count"));

        openShare(); // at 1: prompts again and counts on
        idle(3000);
        // From 1 the screen prompts and steps the counter to 2.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, AppConfig.getInt(app, "dialog_count"));
    }
}
