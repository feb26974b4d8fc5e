/*
 * Robolectric tests with native graphics that drive the beauty editor through saving the edited
 * picture and through its exit dialog. Before each test the static savedPath and cachedBitmap are
 * cleared and a fresh editor is opened on Editor.face(), so a null savedPath afterwards shows that
 * nothing was saved in that test. The helpers find the save folder, check that the exit dialog is
 * the one showing, read a saved PNG back from disk, and press a dialog button and then let queued
 * work finish. The tests check the saved file's folder, name, time and pixels, the share-screen
 * results, a save that fails, and the three exit choices.
 */
package com.elvalia.beautylib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.melsaro.metal.BeautyPlus.R;
import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving the edited picture and leaving the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    /**
     * The activity under test, rebuilt before every test.
     */
    BeautyActivity editor;

    @Before
    public void open() {
        // These are static, so values from an earlier test in the same JVM would otherwise still
        // be here when the asserts read them.
        BeautyActivity.savedPath = null;
        BeautyActivity.cachedBitmap = null;
        editor = Editor.open(Editor.face());
    }

    /**
     * The folder saves are expected in: a directory named by the app_name string directly under
     * external storage. Later asserts compare a PNG's parent with it, or check that it was never
     * created.
     */
    File savedDir() {
        return new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
    }

    /**
     * Takes the most recently created dialog and requires it to be showing with the saveAlert text
     * as its message. A test therefore fails here if some other dialog, or none, is up.
     */
    AlertDialog exitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.saveAlert), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * Reads the whole file into memory and decodes it; BitmapFactory returns null when the bytes
     * are not a picture it can read.
     */
    static Bitmap decode(File png) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Settling after the click lets the click's effects, such as saving or finishing, take place
     * before the caller asserts.
     */
    void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Editor.settle();
    }

    @Test
    public void saveWritesTheEditedPngAndOpensTheShareScreen() throws Exception {
        BeautyActivity.BeautyCanvasView view = editor.beautyView;
        // Pixels of the picture before any edit, cropped to its content, kept for comparison with
        // the saved file.
        int[] unedited = Editor.pixels(editor.cropToContent(editor.snapshotView(view)));
        Editor.click(editor, R.id.beauty_auto);
        Editor.release(editor, R.id.beauty_auto_seekbar, 20);
        Editor.click(editor, R.id.beauty_button_save_image);

        File png = new File(BeautyActivity.savedPath);
        assertEquals(savedDir(), png.getParentFile());
        // The name must be eight digits, an underscore, six digits and .png, which is the pattern
        // the next line parses as a timestamp.
        assertTrue(png.getName(), png.getName().matches("\\d{8}_\\d{6}\\.png"));
        Date stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").parse(png.getName());
        // The stamp must lie within 120000 ms, two minutes, of now in either direction.
        assertTrue(Math.abs(System.currentTimeMillis() - stamp.getTime()) < 120_000);
        Bitmap saved = decode(png);
        // The file on disk must hold exactly the pixels of the bitmap the editor keeps in
        // cachedBitmap.
        assertArrayEquals(Editor.pixels(BeautyActivity.cachedBitmap), Editor.pixels(saved));
        // the picture as shown, edited inside the face only
        RectF shown = new RectF(0, 0, 200, 200);
        // A copy is taken so that mapRect below does not change the view's own rectangle.
        RectF face = new RectF(view.canvasRect);
        view.imageMatrix.mapRect(shown);
        view.imageMatrix.mapRect(face);
        // Moves the face into the saved bitmap's coordinates by subtracting the floored origin of
        // the shown picture; if shown.left is 12.6, the face moves left by 12.
        face.offset((float) -Math.floor(shown.left), (float) -Math.floor(shown.top));
        // The 1.01 tolerance allows the saved width to differ from the mapped width by about one
        // pixel of rounding.
        assertEquals(shown.width(), saved.getWidth(), 1.01f);
        // The face box is widened by 2 pixels on each side to absorb rounding at its edges.
        Rect f = new Rect((int) face.left - 2, (int) face.top - 2, (int) face.right + 2, (int) face.bottom + 2);
        int[] n = Editor.changed(unedited, Editor.pixels(saved), saved.getWidth(), f.left, f.top, f.right, f.bottom);
        // The asserts require the first count to exceed 1000 and the second to be zero, in line
        // with the claim above that only the face was edited.
        assertTrue(n[0] > 1000);
        assertEquals(0, n[1]);

        // the ad stand-in never shows an ad, so the share screen opens for a result
        ShadowActivity.IntentForResult share = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        // A cancelled result from the share screen must leave the editor running.
        shadowOf(editor).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertFalse("back from the share screen stays in the editor", editor.isFinishing());
        // Result code 11 must finish the editor and hand RESULT_OK back to its caller.
        shadowOf(editor).receiveResult(share.intent, 11, null);
        assertTrue("home from the share screen closes the editor", editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void aFailedSaveSaysSoAndStaysInTheEditor() throws Exception {
        // createNewFile returns true only if nothing existed at that path, so a plain file now
        // occupies the path the folder needs.
        assertTrue(savedDir().createNewFile()); // a file where the folder goes: nothing can be written
        Editor.click(editor, R.id.beauty_button_save_image);
        // No path, the error toast, no share screen and an editor still open together show that
        // the failure was reported and nothing went further.
        assertNull(BeautyActivity.savedPath);
        assertEquals(editor.getString(R.string.save_image_lib_saving_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void exitDialogCancelStaysAndNoLeavesWithoutSaving() {
        Editor.click(editor, R.id.beauty_button_cancel_image);
        AlertDialog dialog = exitDialog();
        // The negative button only closes the dialog; the editor stays open.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        Editor.click(editor, R.id.beauty_button_cancel_image);
        // The neutral button leaves the editor, and the asserts after it show that no path was set
        // and the folder was never created.
        press(exitDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(editor.isFinishing());
        assertNull(BeautyActivity.savedPath);
        assertFalse(savedDir().exists());
    }

    @Test
    public void backOnTheMainPanelThenYesSavesAndLeaves() throws Exception {
        // Back on the main panel must raise the same exit dialog as the cancel button.
        editor.onBackPressed();
        press(exitDialog(), DialogInterface.BUTTON_POSITIVE);
        File png = new File(BeautyActivity.savedPath);
        assertEquals(savedDir(), png.getParentFile());
        // After Yes, the file must hold the pixels of previewBitmap.
        assertArrayEquals(Editor.pixels(editor.previewBitmap), Editor.pixels(decode(png)));
        assertTrue(editor.isFinishing());
        // Yes saves and finishes, but unlike the save button it starts no share screen.
        assertNull("no share screen after Yes", shadowOf(editor).getNextStartedActivityForResult());
    }
}
