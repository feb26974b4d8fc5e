/*
 * Robolectric tests of the editor's filter panel and of the preset and curve code behind it. The
 * panel tests open the editor on Editor.face(), open the filter panel, tap thumbnails by their
 * child position in the RecyclerView, and compare the display bitmap's pixels before and after.
 * Pressing and releasing Compare redraws the canvas, so a check made after it sees what the canvas
 * holds once it has been drawn again. A blueness score measures how far the blue-HDR preset shifts
 * the picture. The remaining tests load preset files, run applyEffect directly on bitmaps, and
 * check the spline solver and the 256-entry curve table against hand-worked values.
 */
package com.elvalia.lyrebirdlibrary;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.elvalia.beautylib.BeautyActivity;
import com.elvalia.beautylib.Editor;
import com.melsaro.metal.BeautyPlus.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ControlPoint;
import unnamed.HdrPreset;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    /** Thumbnail positions: 4 shows preset bluehdr, 25 preset bw (EffectFragment.effectData). */
    static final int BLUE_HDR = 4, BW = 25;

    /**
     * Each call builds a new editor with the filter panel open.
     */
    static BeautyActivity openFilterPanel() {
        BeautyActivity editor = Editor.open(Editor.face());
        Editor.click(editor, R.id.beauty_button_filter);
        return editor;
    }

    static void tap(BeautyActivity editor, int position) {
        RecyclerView list = editor.findViewById(R.id.beauty_filter_recycler_view);
        // getChildAt counts only the children currently laid out, so this reaches the given
        // position only while the list has not been scrolled.
        list.getChildAt(position).performClick();
        Editor.settle();
    }

    /** The user presses and lets go of Compare: the canvas is drawn again. */
    static void compare(BeautyActivity editor) {
        View button = editor.findViewById(R.id.beauty_button_compare);
        // A press and a release at (5, 5) with zero timestamps; the release is what ends the
        // compare and redraws.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Editor.settle();
    }

    static int[] canvas(BeautyActivity editor) {
        return Editor.pixels(editor.beautyView.displayBitmap);
    }

    /** Sum of (blue - red) over the pixels. */
    static long blueness(int[] px) {
        long sum = 0;
        // For an ARGB int, the low byte is blue and bits 16 to 23 are red. Pure blue 0xFF0000FF
        // adds 255 and pure red adds -255. The long total avoids overflow over many pixels.
        for (int c : px) sum += (c & 0xFF) - ((c >> 16) & 0xFF);
        return sum;
    }

    @Test
    public void tappedFilterTakesTheCanvasAndOkKeepsIt() {
        BeautyActivity editor = openFilterPanel();
        int[] before = canvas(editor);
        tap(editor, BLUE_HDR);
        int[] filtered = canvas(editor);
        // The total must rise by more than 10 per pixel on average, not merely by any amount.
        assertTrue(blueness(filtered) > blueness(before) + before.length * 10L);
        Editor.click(editor, R.id.button_lib_ok);
        // After OK, the flipper must show child 4, the same child that back leads to in the next
        // test.
        assertEquals(4, editor.viewFlipper.getDisplayedChild());
        compare(editor);
        assertArrayEquals(filtered, canvas(editor));
        // After a reset and a redraw, the canvas must match the picture from before the filter.
        Editor.click(editor, R.id.beauty_button_save_reset); // reset all drops the kept filter
        compare(editor);
        assertArrayEquals(before, canvas(editor));
    }

    @Test
    public void cancelAndBackRestoreThePicture() {
        BeautyActivity editor = openFilterPanel();
        int[] before = canvas(editor);
        tap(editor, BLUE_HDR);
        // Cancel must restore the picture at once, and again after a redraw.
        Editor.click(editor, R.id.button_lib_cancel);
        assertArrayEquals(before, canvas(editor));
        compare(editor);
        assertArrayEquals(before, canvas(editor));

        Editor.click(editor, R.id.beauty_button_filter);
        tap(editor, BLUE_HDR);
        assertFalse(Arrays.equals(before, canvas(editor)));
        // Back must leave the panel the same way cancel does: the flipper is on child 4 and the
        // picture is restored after a redraw.
        editor.onBackPressed();
        Editor.settle();
        assertEquals(4, editor.viewFlipper.getDisplayedChild());
        compare(editor);
        assertArrayEquals(before, canvas(editor));
    }

    @Test
    public void presetFileIsRead() {
        HdrPreset preset = HdrPreset.load(RuntimeEnvironment.getApplication(), R.raw.bluehdr);
        assertArrayEquals(new int[] {-20, 0, 35}, preset._rgb);
        assertEquals(1.3f, preset.contrast, 0);
        assertEquals(100, preset.gamma); // not in the file: neutral
        // The vignette preset must read with vignetteShape 1.
        assertEquals(1, HdrPreset.load(RuntimeEnvironment.getApplication(), R.raw.vignette).vignetteShape);
    }

    @Test
    public void twoPresetsGiveDifferentPictures() {
        Editor.open(Editor.face());
        Bitmap bw = Editor.face(), blue = Editor.face();
        long original = blueness(Editor.pixels(blue));
        // applyEffect works on the bitmap passed in, since the checks below read bw and blue after
        // these calls.
        EffectFragment.applyEffect(BW, bw);
        EffectFragment.applyEffect(BLUE_HDR, blue);
        for (int c : Editor.pixels(bw)) {
            // Red and green must each equal blue in every pixel, so every pixel of the result is a
            // shade of grey.
            assertEquals((c >> 16) & 0xFF, c & 0xFF);
            assertEquals((c >> 8) & 0xFF, c & 0xFF);
        }
        assertTrue(blueness(Editor.pixels(blue)) > original);
    }

    static ControlPoint[] points(int... xy) {
        // The values are taken in x, y pairs; the integer division drops an odd last value, so
        // (0,0,100,50,200,200) gives three points.
        ControlPoint[] points = new ControlPoint[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new ControlPoint();
            points[i].set(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }

    @Test
    public void curveThroughKnownPoints() {
        // The middle value matches a natural cubic spline with spacing 100: 400·M = 6·(150/100 −
        // 50/100) = 6, so M = 0.015, and both ends are zero.
        assertArrayEquals(new double[] {0, 0.015, 0}, HdrLightHelper.solveSpline(points(0, 0, 100, 50, 200, 200)), 1e-12);
        int[] table = new int[256];
        HdrLightHelper.buildCurve(points(0, 0, 100, 50, 200, 200), table);
        // The expression works out to 25 − 9.375 = 15.625, which the table holds as 16.
        assertEquals(16, table[50]); // 25 - 100^2/6 * 0.375 * 0.015
        assertEquals(50, table[100]);
        assertEquals(200, table[255]); // flat after the last point

        // Two points on the diagonal must give the identity table, every x mapping to itself.
        HdrLightHelper.buildCurve(points(0, 0, 255, 255), table);
        for (int x = 0; x < 256; x++) assertEquals(x, table[x]);
    }
}
