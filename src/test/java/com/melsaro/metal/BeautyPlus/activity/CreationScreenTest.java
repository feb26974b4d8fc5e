/*
 * Tests CreationActivity, which lists the PNGs in the external folder named after the app, newest
 * first, and lets the user preview, save, discard, delete or start a new creation. setUp grants
 * the storage permissions and registers MediaProvider under the media store authority. The png
 * helper writes a 20x20 file with a chosen modification time, so the order is fixed. Each screen
 * is built to resume, then the main looper is idled so posted work finishes before the asserts.
 * answer presses a button of the latest AlertDialog and idles again, and tests check the disk, the
 * adapter's image list and the title count.
 */
package com.melsaro.metal.BeautyPlus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.CropHolder;

/** The creations screen, opened from the home screen's Collage, on PNGs saved as the editor saves them. */
@RunWith(RobolectricTestRunner.class)
public class CreationScreenTest {
    Application app;
    File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted on the application's shadow so permission checks for both succeed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The provider answers a path query with an id while that file exists, and deletes the
        // file for an id, so deletes made through the media store reach the disk.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Files put in this folder are the ones the screen lists in these tests.
        dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        dir.mkdirs();
    }

    /** A saved creation: a 20x20 PNG of one colour, modified at the given second. */
    File png(String name, int color, long second) throws Exception {
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // setLastModified takes milliseconds: second 200 gives 200000, newer than second 100's
        // 100000, so that file sorts first.
        f.setLastModified(second * 1000);
        return f;
    }

    /** Home screen → Collage → the screen it starts. */
    CreationActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.colmir_collage).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Collage must start CreationActivity; its intent is reused, so the screen gets whatever
        // the home screen sent.
        assertEquals(CreationActivity.class.getName(), started.getComponent().getClassName());
        return idle(Robolectric.buildActivity(CreationActivity.class, started).setup().get());
    }

    CreationActivity open() {
        return idle(Robolectric.buildActivity(CreationActivity.class).setup().get());
    }

    /**
     * Runs every task already due on the main looper and hands back its argument, so it can wrap
     * an activity or a dialog.
     */
    static <T> T idle(T t) {
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    static View cell(CreationActivity a, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // idle first.
        return ((RecyclerView) a.findViewById(R.id.creation_grid)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(CreationActivity a) {
        return ((TextView) a.findViewById(R.id.creation_title)).getText().toString();
    }

    /** Presses a button of the dialog on screen. */
    static void answer(int button) {
        // The latest dialog must be a support AlertDialog, or the cast throws.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling lets the click's dismissal and its posted work run before the dialog is checked.
        idle(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsSavedPngsNewestFirstWithCount() throws Exception {
        File old = png("20240101_100000.png", Color.RED, 100);
        File recent = png("20240202_100000.png", Color.BLUE, 200);
        // A non-PNG file in the folder must not be listed, so the count stays 2.
        new File(dir, "notes.txt").createNewFile();
        CreationActivity a = openFromHome();
        // recent (second 200) comes before old (second 100), and the list holds full paths.
        assertEquals(Arrays.asList(recent.getPath(), old.getPath()), a.imageAdapter.images);
        assertEquals("My creations (2)", title(a));
        assertEquals(View.GONE, a.findViewById(R.id.creation_empty).getVisibility());
        assertEquals(View.VISIBLE, cell(a, 0).findViewById(R.id.creation_delete).getVisibility());
    }

    @Test
    public void noCreationsShowsEmptyState() {
        CreationActivity a = openFromHome();
        assertEquals("My creations (0)", title(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.creation_empty).getVisibility());
    }

    @Test
    public void deleteIconAsksThenDeletesFileAndRow() throws Exception {
        File old = png("a.png", Color.RED, 100);
        File recent = png("b.png", Color.BLUE, 200);
        CreationActivity a = openFromHome();
        cell(a, 0).findViewById(R.id.creation_delete).performClick();
        // Confirming removes the file, its row and one from the title count; the empty view stays
        // hidden while a file remains.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(recent.exists());
        assertEquals(Arrays.asList(old.getPath()), a.imageAdapter.images);
        assertEquals("My creations (1)", title(a));
        assertEquals(View.GONE, a.findViewById(R.id.creation_empty).getVisibility());

        // Idled so the grid lays out again after the removal, letting cell find the remaining row
        // at position 0.
        idle(a);
        cell(a, 0).findViewById(R.id.creation_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(old.exists());
        assertEquals("My creations (0)", title(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.creation_empty).getVisibility());
    }

    @Test
    public void deleteAnsweredNoKeepsTheCreation() throws Exception {
        File f = png("a.png", Color.RED, 100);
        CreationActivity a = openFromHome();
        cell(a, 0).findViewById(R.id.creation_delete).performClick();
        // A negative answer leaves the file, the list and the count as they were.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(f.exists());
        assertEquals(1, a.imageAdapter.images.size());
        assertEquals("My creations (1)", title(a));
    }

    @Test
    public void backButtonClosesTheScreen() {
        CreationActivity a = open();
        a.findViewById(R.id.creation_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void modeButtonsSetColumnCount() {
        CreationActivity a = open();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.creation_grid);
        int[] ids = {R.id.creation_mode1, R.id.creation_mode2, R.id.creation_mode3};
        // Buttons one to three give one to three columns; getSpanCount is read after each click.
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(i + 1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        }
    }

    @Test
    public void newCreationPicksCropsAndOpensEditor() throws Exception {
        File picked = png("picked.png", Color.GREEN, 100);
        CreationActivity a = open();
        a.findViewById(R.id.creation_new).performClick();
        // The pick must be started for a result with request code 101; receiveResult then hands
        // back the picked PNG's file URI as the picker's answer.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(101, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(4, crop.requestCode);
        // CropHolder.bitmap is static, so it is set before the crop result is delivered with no
        // data and cleared afterwards so no later test sees it; that result then starts
        // BeautyActivity.
        CropHolder.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        CropHolder.bitmap = null;
        assertEquals(BeautyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedCreationSavesIntoPictures() throws Exception {
        png("a.png", Color.RED, 100);
        File recent = png("b.png", Color.BLUE, 200);
        CreationActivity a = open();
        cell(a, 0).performClick();
        // Position 0 is the newest file, so the tap selects index 0 and title b.png and shows the
        // preview.
        assertEquals(0, a.fileIndex);
        assertEquals("b.png", a.fileTitle);
        assertEquals(View.VISIBLE, a.findViewById(R.id.creation_preview).getVisibility());

        a.findViewById(R.id.creation_save).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.png");
        // The copy in public Pictures keeps the name and must match the source byte for byte, and
        // its path is handed to the media scanner.
        assertArrayEquals(Files.readAllBytes(recent.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals(View.GONE, a.findViewById(R.id.creation_preview).getVisibility());
        // Saving copies rather than moves: the creation stays and the preview closes.
        assertTrue(recent.exists());
    }

    @Test
    public void saveAnsweredNoCopiesNothing() throws Exception {
        png("a.png", Color.RED, 100);
        CreationActivity a = open();
        cell(a, 0).performClick();
        a.findViewById(R.id.creation_save).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // A negative answer writes nothing to Pictures and keeps the preview open.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.png").exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.creation_preview).getVisibility());
    }

    @Test
    public void discardDeletesTheTappedCreation() throws Exception {
        File old = png("a.png", Color.RED, 100);
        File recent = png("b.png", Color.BLUE, 200);
        CreationActivity a = open();
        // Position 1 is the older a.png, since the list is newest first.
        cell(a, 1).performClick();
        a.findViewById(R.id.creation_discard).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(old.exists());
        assertTrue(recent.exists());
        // Only the tapped file is removed; the other stays listed.
        assertEquals(Arrays.asList(recent.getPath()), a.imageAdapter.images);
        assertEquals("My creations (1)", title(a));
        assertEquals(View.GONE, a.findViewById(R.id.creation_preview).getVisibility());
    }

    @Test
    public void discardAnsweredNoKeepsIt() throws Exception {
        File f = png("a.png", Color.RED, 100);
        CreationActivity a = open();
        cell(a, 0).performClick();
        a.findViewById(R.id.creation_discard).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(f.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.creation_preview).getVisibility());
    }
}
