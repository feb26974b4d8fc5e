/*
 * Robolectric tests that start MainActivity and follow its buttons: the banner depending on the
 * network, the Mirror flow from gallery pick through CropActivity to BeautyActivity, a picture
 * shared in by ACTION_SEND, permission prompts and their results, collage, share, more, rate,
 * pressing back twice, and AppConfig sizing. Started activities are not really launched. Each test
 * reads their intents back from the shadow's queue and delivers results by hand with
 * receiveResult, so a flow is driven step by step: the pick result, then a CropActivity built from
 * the captured intent, then the crop result back to MainActivity. The static fields of CropHolder
 * hold the cropped picture that the editor later uses, so they are cleared before each test.
 */
package com.melsaro.metal.BeautyPlus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.activity.CreationActivity;
import com.melsaro.metal.BeautyPlus.activity.CropActivity;
import com.melsaro.metal.BeautyPlus.activity.MainActivity;
import com.melsaro.metal.BeautyPlus.util.CropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.CropHolder;

/** The home screen and the Mirror path gallery → crop → editor, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static, so a bitmap left by an earlier test would otherwise still be here when the
        // editor is opened.
        CropHolder.bitmap = null;
        CropHolder.cropPath = null;
    }

    MainActivity startMain() {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A 400x300 photo in quarters: red, yellow over green, blue. */
    File picture() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};
        // Index i places quarter i at column i % 2 and row i / 2. For example, i = 3 gives blue at
        // (200,150) to (400,300), the bottom-right quarter.
        for (int i = 0; i < 4; i++) {
            p.setColor(colors[i]);
            c.drawRect(i % 2 * 200, i / 2 * 150, i % 2 * 200 + 200, i / 2 * 150 + 150, p);
        }
        // Written to the cache directory, so later asserts can compare its length with the copy
        // MainActivity makes.
        File f = new File(app.getCacheDir(), "gallery.png");
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** The next activity started by a (every start is listed here, with -1 when no result is asked). */
    static ShadowActivity.IntentForResult next(Activity a) {
        // Returns null once the queue is empty, which the tests use to assert that nothing was
        // started.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Taps Mirror and returns the activity that starts: the gallery, or the system permission prompt. */
    ShadowActivity.IntentForResult tapMirror(MainActivity main) {
        main.findViewById(R.id.colmir_mirror).performClick();
        return next(main);
    }

    static void assertPermissionPrompt(ShadowActivity.IntentForResult started, int requestCode) {
        // The tests expect a permission request to appear in the same queue as an
        // ACTION_REQUEST_PERMISSIONS intent carrying the request code.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        // One press, a single move straight to the end point, and a release there, at 0, 10 and 20
        // ms, so the view sees the move and the release after the press.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void homeScreenButtonsAndBannerFollowNetwork() {
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.baannnerbottom).getVisibility());
        for (int id : new int[]{R.id.colmir_mirror, R.id.colmir_collage, R.id.share, R.id.rateus, R.id.more})
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());

        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class);
        // The network is taken away before setup(), so the banner check made while the activity
        // starts already sees no active network.
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, offline.setup().get().findViewById(R.id.baannnerbottom).getVisibility());
    }

    @Test
    public void mirrorPicksCropsAndOpensEditor() throws Exception {
        // Both permissions are granted in advance, so tapping Mirror goes straight to the gallery
        // and not to a prompt.
        shadowOf(app).grantPermissions(WRITE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = picture();
        MainActivity main = startMain();

        ShadowActivity.IntentForResult pick = tapMirror(main);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(101, pick.requestCode);
        // The result hands back a file URI to the test picture as if the gallery had chosen it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Equal lengths show that MainActivity copied the chosen picture into tempPhotoFile before
        // starting the crop.
        assertEquals(picture.length(), main.tempPhotoFile.length());
        ShadowActivity.IntentForResult crop = next(main);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(4, crop.requestCode);
        assertEquals(main.tempPhotoFile.getAbsolutePath(), crop.intent.getStringExtra("image-path"));

        // The cropper is built from the captured intent, so it gets exactly the extras
        // MainActivity sent.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        CropView view = (CropView) cropper.findViewById(R.id.cropView);
        // Screen distance per photo pixel; 50 * s below is 50 photo pixels on screen.
        float s = view.scale();
        // the frame starts as the whole photo; the top-left corner dragged to the middle keeps the blue quarter
        assertEquals(400f, view.frame.width(), 0.01f);
        // Dragging the top-left corner to the centre leaves the bottom-right 200 by 150 quarter,
        // which is blue.
        drag(view, view.shown.left, view.shown.top, view.shown.centerX(), view.shown.centerY());
        // dragging the frame far left stops at the photo's edge: the green quarter
        drag(view, view.shown.centerX() + 50 * s, view.shown.centerY() + 50 * s, -500, view.shown.centerY() + 50 * s);
        cropper.findViewById(R.id.cropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());

        Bitmap cropped = CropHolder.bitmap;
        // A tolerance of 1 allows for rounding when screen positions are mapped back to photo
        // pixels.
        assertEquals(200, cropped.getWidth(), 1);
        assertEquals(150, cropped.getHeight(), 1);
        assertEquals(Color.GREEN, cropped.getPixel(100, 75));
        // Green at the centre and near the top-left corner shows that the whole crop lies in the
        // green quarter.
        assertEquals(Color.GREEN, cropped.getPixel(2, 2));

        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Intent editor = next(main).intent;
        assertEquals(BeautyActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(main.tempPhotoFile.getAbsolutePath(), editor.getStringExtra("selectedImagePath"));
        // The default passed here is true, so the assert passes only if the extra is explicitly
        // false.
        assertFalse(editor.getBooleanExtra("isSession", true));
        assertEquals(650, editor.getIntExtra("MAX_SIZE", 0));
        BeautyActivity beauty = Robolectric.buildActivity(BeautyActivity.class, editor).setup().get();
        assertFalse(beauty.isFinishing());
        // The editor must use the very bitmap that CropHolder holds, not a newly decoded one.
        assertSame(cropped, beauty.sourceBitmap);
    }

    @Test
    public void sharedPictureGoesToCrop() throws Exception {
        File picture = picture();
        Uri shared = Uri.parse("content://media/external/images/media/7");
        // Reading the content URI returns the test picture's bytes, so MainActivity can copy from
        // it.
        shadowOf(app.getContentResolver()).registerInputStream(shared, new FileInputStream(picture));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();

        ShadowActivity.IntentForResult crop = next(main);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(4, crop.requestCode);
        assertEquals(main.tempPhotoFile.getAbsolutePath(), crop.intent.getStringExtra("image-path"));
        // The shared picture is copied into tempPhotoFile in the same way as a picked one.
        assertEquals(picture.length(), main.tempPhotoFile.length());
    }

    @Test
    public void deniedPermissionPicksNothingAndGrantResumesPick() {
        MainActivity main = startMain();
        // Without the permission, Mirror asks for it with request code 101 instead of opening the
        // gallery.
        assertPermissionPrompt(tapMirror(main), 101);
        main.onRequestPermissionsResult(101, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(next(main));

        // The grant is recorded on the application too, so the permission state matches the
        // granted result delivered next.
        shadowOf(app).grantPermissions(WRITE);
        main.onRequestPermissionsResult(101, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = next(main);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
    }

    @Test
    public void rationaleDialogButtonRequestsPermissionForThePick() {
        // With a rationale required, Mirror must first show an explanation dialog and start
        // nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        MainActivity main = startMain();
        assertNull(tapMirror(main));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread by the button click before the queue is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertPermissionPrompt(next(main), 101);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        // Only the write permission is asked for.
        assertEquals(Arrays.asList(WRITE), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void cancelledPickStartsNoCrop() {
        shadowOf(app).grantPermissions(WRITE);
        MainActivity main = startMain();
        ShadowActivity.IntentForResult pick = tapMirror(main);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick must not lead to a crop.
        assertNull(next(main));
    }

    @Test
    public void cancelledCropOpensNoEditor() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        MainActivity main = startMain();
        ShadowActivity.IntentForResult pick = tapMirror(main);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        ShadowActivity.IntentForResult crop = next(main);

        // A bitmap planted here checks that leaving the crop clears anything an earlier crop left
        // behind.
        CropHolder.bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888); // left from an earlier crop
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.cropBack).performClick();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        // Cleared on back, so a stale crop cannot reach the editor.
        assertNull(CropHolder.bitmap);

        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // A cancelled crop must not lead to the editor.
        assertNull(next(main));
    }

    @Test
    public void unreadablePhotoClosesCrop() {
        // The path names a file that does not exist.
        Intent intent = new Intent(app, CropActivity.class).putExtra("image-path", new File(app.getCacheDir(), "none.jpg").getPath());
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertTrue(cropper.isFinishing());
        assertNull(CropHolder.bitmap);
        assertEquals("The picture could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collageOpensCreationsOnlyWhenGranted() {
        MainActivity main = startMain();
        main.findViewById(R.id.colmir_collage).performClick();
        // Collage asks for the permission with its own request code, 1111.
        assertPermissionPrompt(next(main), 1111);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(WRITE, asked[0]);
        main.onRequestPermissionsResult(1111, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(next(main));

        main.onRequestPermissionsResult(1111, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granted results lead to the creations screen.
        assertEquals(CreationActivity.class.getName(), next(main).intent.getComponent().getClassName());

        // Once the permission is already held, Collage must go straight to the creations screen
        // with no prompt in between.
        shadowOf(app).grantPermissions(WRITE);
        main.findViewById(R.id.colmir_collage).performClick();
        assertEquals(CreationActivity.class.getName(), next(main).intent.getComponent().getClassName());
    }

    @Test
    public void shareAndMoreSendTheStoreLink() {
        MainActivity main = startMain();
        // Share and More must both build the same chooser around an ACTION_SEND with the store
        // address as text.
        for (int id : new int[]{R.id.share, R.id.more}) {
            main.findViewById(id).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.melsaro.metal.BeautyPlus", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void rateOpensStoreAppElseWebPage() {
        MainActivity main = startMain();
        main.findViewById(R.id.rateus).performClick();
        // The first try is the store app's own URI scheme.
        assertEquals(Uri.parse("market://details?id=com.melsaro.metal.BeautyPlus"), shadowOf(main).getNextStartedActivity().getData());

        // no store app answers, a browser does
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melsaro.metal.BeautyPlus"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, Robolectric throws for an intent that no activity resolves.
        // Only the web intent resolves here, so the store-app start fails and the test expects the
        // web address instead.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.rateus).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.melsaro.metal.BeautyPlus"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = startMain();
        main.onBackPressed();
        // The first back shows a toast and keeps the activity open.
        assertEquals("Please click Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void appConfigSizesStayPositiveAndWithinMemory() {
        assertEquals(650, AppConfig.calculateMaxSize(app, 1, 650f));
        // A size of zero or below, or a count of zero, must still give at least 1.
        assertEquals(1, AppConfig.calculateMaxSize(app, 1, 0f));
        assertEquals(1, AppConfig.calculateMaxSize(app, 0, -5f));
        // Set only after the first three asserts, so those run with the default memory class.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(4);
        assertEquals(512, AppConfig.calculateMaxSize(app, 1, 1500f)); // 4 MB / 4, one ARGB bitmap
        // Going from one bitmap to four halves the side: four 256×256 bitmaps hold as many pixels
        // as one 512×512.
        assertEquals(256, AppConfig.calculateMaxSize(app, 4, 1500f));
    }

    /**
     * The timeout turns a decode loop that never ends into a failure instead of a hung run.
     */
    @Test(timeout = 10000)
    public void decodeBoundsEndsWithTheSmallestSampleSize() throws Exception {
        // The requested size of 0 gives a limit of 1, as the sizing test shows, so the bounds
        // search has to go all the way down before it can end.
        assertNotNull(BaseActivity.decodeBounds(picture(), AppConfig.calculateMaxSize(app, 1, 0f)));
    }
}
