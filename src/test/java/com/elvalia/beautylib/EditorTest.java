/*
 * Robolectric tests, with native graphics, of BeautyActivity opened through Editor.open on a drawn
 * face, a plain wall or a framed or close-up variant. They press its buttons and release its
 * sliders, then compare pixel arrays of the canvas view's bitmaps or of what the view draws.
 * editFace is the shared check for a slider job: pixels change only inside canvasRect, a tenth of
 * it at least, and its mean grey barely moves. touch builds multi-pointer MotionEvents, so pinch
 * and the Compare button are driven by raw events rather than clicks. Every click and release goes
 * through Editor.settle, so background work has reached the UI thread before pixels are read.
 */
package com.elvalia.beautylib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvalia.beautylib.BeautyActivity.BeautyCanvasView;
import com.elvalia.beautylib.BeautyActivity.EditMode;
import com.melsaro.metal.BeautyPlus.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's jobs, through BeautyActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Row width used to index pixel arrays as y * W + x; it only fits bitmaps exactly W pixels
     * wide, which every picture opened here is (200 wide, 200 or 360 tall).
     */
    static final int W = 200;

    /** Applies a mode's slider and checks that only the face region of the shown picture changed. */
    static int[] editFace(BeautyActivity editor, int button, int seekBar) {
        // Snapshot first, since the click and the release write into displayBitmap itself.
        int[] before = Editor.pixels(editor.beautyView.displayBitmap);
        Editor.click(editor, button);
        // Progress 20 is set and the activity's own stop-tracking listener is called, then the
        // editor is settled.
        Editor.release(editor, seekBar, 20);
        int[] after = Editor.pixels(editor.beautyView.displayBitmap);
        // Read after the job, as the region the view worked on.
        Rect face = editor.beautyView.canvasRect;
        int[] n = Editor.changed(before, after, W, face.left, face.top, face.right, face.bottom);
        // More than a tenth of the rect must differ; for a 100x140 rect that means more than 1400
        // pixels.
        assertTrue("changed inside the face " + n[0], n[0] > face.width() * face.height() / 10);
        assertEquals("changed outside the face", 0, n[1]);
        // The longs widen to doubles; a tolerance of 8 grey levels lets a blend pass but fails a
        // rect turned dark.
        assertEquals("a blend of the face, not a dark patch", mean(before, face), mean(after, face), 8);
        return after;
    }

    /** Mean grey inside r. */
    static long mean(int[] px, Rect r) {
        // A long holds the sum; each pixel adds its floored grey, e.g. (220 + 170 + 140) / 3 =
        // 176.
        long sum = 0;
        for (int y = r.top; y < r.bottom; y++)
            for (int x = r.left; x < r.right; x++) {
                int c = px[y * W + x];
                sum += (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
            }
        // r must be non-empty: an empty rect makes the divisor zero. The result is floored too.
        return sum / (r.width() * r.height());
    }

    /**
     * Captures what the view paints through its matrix and overlays, at its laid-out size, rather
     * than the bitmap behind it.
     */
    static int[] drawn(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return Editor.pixels(shot);
    }

    /**
     * xy holds x, y pairs, one pointer per pair with ids 0, 1, …; n floors, so an odd last value
     * is dropped.
     */
    static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; all meta, button, device, edge, source and flag
        // values are 0 and precision is 1.
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers spread around the view's right edge. */
    static void pinch(BeautyCanvasView view) {
        // Pointer-down for the second finger: index 1 shifted into the action's pointer-index
        // bits.
        int p2 = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // First finger at (220, 128), then the second joins at (420, 128): a 200-pixel span
        // centred on x 320.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 220, 128));
        view.onTouchEvent(touch(p2, 220, 128, 420, 128));
        // d runs 130, 160, 190, 220, so the fingers sit at 320 ± d and the span grows from 260 to
        // 440, 2.2 times the starting 200.
        for (int d = 130; d <= 220; d += 30) {
            view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 320 - d, 128, 320 + d, 128));
        }
    }

    @Test
    public void openFindsTheFaceAndWritesTheBuffers() {
        BeautyActivity editor = Editor.open(Editor.face());
        BeautyCanvasView view = editor.beautyView;
        // Detection has finished by the time open returns, since open settles the editor.
        assertTrue(editor.faceDetected);
        assertFalse(editor.isFaceDetecting);
        Rect face = new Rect(editor.faceRect[0], editor.faceRect[1], editor.faceRect[2], editor.faceRect[3]);
        // The oval is drawn at 50..150 by 30..170; the found rect must cover it shrunk by 5 and
        // sit inside it grown by 5.
        assertTrue(face.toString(), face.contains(new Rect(55, 35, 145, 165)) && new Rect(45, 25, 155, 175).contains(face));
        // Every landmark list the view keeps must be filled after detection.
        for (java.util.List<unnamed.LandmarkPoint> points : Arrays.asList(view.leftEyeTouches, view.rightEyeTouches,
                view.acneStrokes, view.eyeBagStrokes, view.blushStrokes, view.mouthTouches, view.lipStrokes)) {
            assertFalse(points.isEmpty());
        }
        assertTrue(view.canvasRect.contains(face));
        // The directory string resource is appended to the storage path with no separator added
        // here.
        File dir = new File(Environment.getExternalStorageDirectory() + editor.getString(R.string.directory));
        for (String name : new String[] {"dstSmth.tmp", "dtlSmth.tmp", "dstSkin.tmp", "dtlSkin.tmp", "detail.tmp"}) {
            // Each buffer holds two bytes per work-area pixel: a 100x140 canvasRect gives 28000
            // bytes per file.
            assertEquals(name, 2L * view.canvasRect.width() * view.canvasRect.height(), new File(dir, name).length());
        }
    }

    @Test
    public void noFaceToastsOnSliderRelease() {
        BeautyActivity editor = Editor.open(Editor.wall());
        assertFalse(editor.faceDetected);
        int[] before = Editor.pixels(editor.beautyView.displayBitmap);
        Editor.click(editor, R.id.beauty_button_skin);
        // Choosing the panel alone shows no toast; the failure is reported only when a slider is
        // released.
        assertEquals(0, ShadowToast.shownToastCount());
        Editor.release(editor, R.id.beauty_seekbar, 20);
        assertEquals(editor.getString(R.string.detectFailed), ShadowToast.getTextOfLatestToast());
        // Without a face the release leaves the shown picture untouched.
        assertArrayEquals(before, Editor.pixels(editor.beautyView.displayBitmap));
    }

    @Test
    public void autoBeautifySmoothsTheFace() {
        editFace(Editor.open(Editor.face()), R.id.beauty_auto, R.id.beauty_auto_seekbar);
    }

    @Test
    public void autoSetsTheStrengthOnThePhotoBeforeIt() {
        BeautyActivity editor = Editor.open(Editor.face());
        int[] original = Editor.pixels(editor.beautyView.displayBitmap);
        Editor.click(editor, R.id.beauty_auto);
        // Low strength 5 first, as the reference to reproduce.
        Editor.release(editor, R.id.beauty_auto_seekbar, 5);
        int[] five = Editor.pixels(editor.beautyView.displayBitmap);
        Editor.release(editor, R.id.beauty_auto_seekbar, 25);
        // Going 25 then back to 5 must match the first 5 exactly, so each release works from the
        // picture before auto and does not stack on the last result.
        Editor.release(editor, R.id.beauty_auto_seekbar, 5);
        assertArrayEquals("5 after 25", five, Editor.pixels(editor.beautyView.displayBitmap));
        Editor.release(editor, R.id.beauty_auto_seekbar, 0);
        // Strength 0 gives back the opened picture pixel for pixel.
        assertArrayEquals("0 is the photo", original, Editor.pixels(editor.beautyView.displayBitmap));
    }

    @Test
    public void skinSmoothingSmoothsTheFace() {
        BeautyActivity editor = Editor.open(Editor.face());
        editFace(editor, R.id.beauty_button_skin, R.id.beauty_seekbar);
        // The open panel is as tall as its own row and leaves the face in sight.
        View panel = editor.viewFlipper;
        // The open panel must be as tall as the slider's row.
        assertEquals(editor.findViewById(R.id.beauty_seekbar_container).getHeight(), panel.getHeight());
        RectF face = new RectF(editor.faceRect[0], editor.faceRect[1], editor.faceRect[2], editor.faceRect[3]);
        // Maps the face from picture pixels to view pixels; adding the view's top puts it in the
        // parent's coordinates, like the panel's top.
        editor.beautyView.imageMatrix.mapRect(face);
        assertTrue("face " + face + " above the panel at " + panel.getTop(), editor.beautyView.getTop() + face.bottom <= panel.getTop());
        // Compare and Reset show their whole words in their squares.
        for (int id : new int[] {R.id.beauty_button_compare, R.id.beauty_button_save_reset}) {
            android.widget.TextView button = editor.findViewById(id);
            String word = button.getText().toString();
            assertEquals(word, 1, button.getLayout().getLineCount());
            // The word must fit within the button's width less padding, on one line and within its
            // height less padding.
            assertTrue(word, button.getPaint().measureText(word) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
            assertTrue(word, button.getLayout().getHeight() <= button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom());
        }
    }

    @Test
    public void skinSmoothsACloseUpInPlace() {
        // The face fills the picture's width near its bottom: the work area is as wide as the picture.
        Bitmap photo = Bitmap.createBitmap(W, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(70, 90, 120));
        canvas.drawBitmap(Editor.face(), new Rect(50, 30, 150, 170), new Rect(12, 180, 188, 340), null);
        BeautyActivity editor = Editor.open(photo);
        // The work area takes the picture's full width here.
        assertEquals(W, editor.beautyView.canvasRect.width());
        editFace(editor, R.id.beauty_button_skin, R.id.beauty_seekbar);
    }

    @Test
    public void applyKeepsAndCancelRestores() {
        BeautyActivity editor = Editor.open(Editor.face());
        int[] auto = editFace(editor, R.id.beauty_auto, R.id.beauty_auto_seekbar);
        // Apply makes the auto result the new source copy as well as what is shown.
        Editor.click(editor, R.id.beauty_action_apply_auto);
        assertEquals(EditMode.APPLY, editor.currentEditMode);
        assertArrayEquals(auto, Editor.pixels(editor.beautyView.sourceCopy));
        assertArrayEquals(auto, Editor.pixels(editor.beautyView.displayBitmap));

        editFace(editor, R.id.beauty_button_skin, R.id.beauty_seekbar);
        // Cancel drops the skin edit and returns to the applied auto picture, not to the opened
        // photo.
        Editor.click(editor, R.id.beauty_action_cancel);
        assertEquals(EditMode.CANCEL, editor.currentEditMode);
        assertArrayEquals(auto, Editor.pixels(editor.beautyView.displayBitmap));
        assertArrayEquals(auto, Editor.pixels(editor.beautyView.resultBitmap));
    }

    @Test
    public void holdingCompareShowsTheOriginal() {
        BeautyActivity editor = Editor.open(Editor.face());
        BeautyCanvasView view = editor.beautyView;
        // Drawn output before any edit, to compare against while Compare is held.
        int[] original = drawn(view);
        editFace(editor, R.id.beauty_auto, R.id.beauty_auto_seekbar);
        int[] edited = drawn(view);
        assertFalse(Arrays.equals(original, edited));
        View compare = editor.findViewById(R.id.beauty_button_compare);
        // A raw down inside the button: holding sets effectEnabled and the view draws the
        // original.
        compare.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue(view.effectEnabled);
        assertArrayEquals(original, drawn(view));
        // Lifting clears the flag and the edited picture is drawn again.
        compare.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        assertFalse(view.effectEnabled);
        assertArrayEquals(edited, drawn(view));
    }

    @Test
    public void resetAllRestoresThePhoto() {
        BeautyActivity editor = Editor.open(Editor.face());
        // sourceBitmap is the opened photo, the target Reset must return to.
        int[] original = Editor.pixels(editor.sourceBitmap);
        editFace(editor, R.id.beauty_auto, R.id.beauty_auto_seekbar);
        Editor.click(editor, R.id.beauty_action_apply_auto);
        // Reset after Apply must restore all three bitmaps, even the applied source copy.
        Editor.click(editor, R.id.beauty_button_save_reset);
        assertArrayEquals(original, Editor.pixels(editor.beautyView.sourceCopy));
        assertArrayEquals(original, Editor.pixels(editor.beautyView.displayBitmap));
        assertArrayEquals(original, Editor.pixels(editor.beautyView.resultBitmap));
    }

    @Test
    public void fitRotateAndFlipMoveTheImage() {
        BeautyActivity editor = Editor.open(Editor.face());
        BeautyCanvasView view = editor.beautyView;
        // Copied, since the buttons below change imageMatrix in place.
        Matrix fitted = new Matrix(view.imageMatrix);
        float s = view.getScale();
        float[] v = new float[9];
        Editor.click(editor, R.id.button_straighten_rotate_left);
        view.imageMatrix.getValues(v);
        // After a left turn MSKEW_X holds the fit scale s and MSCALE_X is 0.
        assertEquals(s, v[Matrix.MSKEW_X], 1e-3f);
        assertEquals(0, v[Matrix.MSCALE_X], 1e-3f);
        Editor.click(editor, R.id.button_straighten_rotate_right);
        // Right undoes left; then a horizontal flip makes MSCALE_X equal -s.
        Editor.click(editor, R.id.button_straighten_flip_horizontal);
        view.imageMatrix.getValues(v);
        assertEquals(-s, v[Matrix.MSCALE_X], 1e-3f);
        // The vertical flip adds -s on MSCALE_Y.
        Editor.click(editor, R.id.button_straighten_flip_vertical);
        view.imageMatrix.getValues(v);
        assertEquals(-s, v[Matrix.MSCALE_Y], 1e-3f);
        Editor.click(editor, R.id.beauty_edit_reset);
        // Matrix.equals compares values, so Reset must rebuild the fitted matrix exactly.
        assertEquals(fitted, view.imageMatrix);
    }

    @Test
    public void pinchZoomsAndReleaseClampsTheImage() {
        BeautyActivity editor = Editor.open(Editor.face());
        BeautyCanvasView view = editor.beautyView;
        float s = view.getScale();
        // the image grows but leaves a gap at the right edge
        pinch(view);
        assertTrue(view.getScale() > 1.5f * s);
        // The 200x200 picture's bounds, mapped to view coordinates.
        RectF shown = new RectF(0, 0, W, W);
        view.imageMatrix.mapRect(shown);
        // After the pinch the image's right edge stops more than 10 pixels short of the view's
        // right edge.
        assertTrue("zoom leaves a gap on the right " + shown, shown.right < view.getWidth() - 10);
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 128));
        // Idles the main looper so work posted by the lift runs before the bounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        shown.set(0, 0, W, W);
        view.imageMatrix.mapRect(shown);
        // Clamped means the image covers the view on all four sides, to within 0.01.
        assertTrue("clamped to the view " + shown, shown.left <= 0.01f && shown.top <= 0.01f
                && shown.right >= view.getWidth() - 0.01f && shown.bottom >= view.getHeight() - 0.01f);
        assertFalse(view.dragging);
    }

    @Test
    public void pinchKeepsTheTurnAndTheFlip() {
        BeautyActivity editor = Editor.open(Editor.face());
        BeautyCanvasView view = editor.beautyView;
        float s = view.getScale();
        float[] v = new float[9];
        Editor.click(editor, R.id.button_straighten_rotate_left);
        pinch(view);
        view.imageMatrix.getValues(v);
        // The turned zoom keeps its scale in MSKEW_X, above 1.5 s, with MSCALE_X exactly 0.
        assertTrue("turned and zoomed " + view.imageMatrix, v[Matrix.MSKEW_X] > 1.5f * s && v[Matrix.MSCALE_X] == 0);
        Editor.click(editor, R.id.beauty_edit_reset);
        // Reset first so only the flip is in effect during the second pinch.
        Editor.click(editor, R.id.button_straighten_flip_horizontal);
        pinch(view);
        view.imageMatrix.getValues(v);
        // Flipped zoom: MSCALE_X below -1.5 s and MSCALE_Y above 1.5 s.
        assertTrue("flipped and zoomed " + view.imageMatrix, v[Matrix.MSCALE_X] < -1.5f * s && v[Matrix.MSCALE_Y] > 1.5f * s);
    }

    @Test
    public void backCancelsAPanelThenAsksToSave() {
        BeautyActivity editor = Editor.open(Editor.face());
        int[] original = Editor.pixels(editor.beautyView.displayBitmap);
        editFace(editor, R.id.beauty_auto, R.id.beauty_auto_seekbar);
        // First back closes the open panel: flipper child 4, mode CANCEL, photo restored, no
        // dialog yet.
        editor.onBackPressed();
        Editor.settle();
        assertEquals(4, editor.viewFlipper.getDisplayedChild());
        assertEquals(EditMode.CANCEL, editor.currentEditMode);
        assertArrayEquals(original, Editor.pixels(editor.beautyView.displayBitmap));
        assertNull(editor.dialog);
        // Second back asks to save with a dialog, and the activity does not finish.
        editor.onBackPressed();
        assertTrue(editor.dialog.isShowing());
        assertSame(editor.dialog, ShadowDialog.getLatestDialog());
        assertFalse(editor.isFinishing());
    }
}
