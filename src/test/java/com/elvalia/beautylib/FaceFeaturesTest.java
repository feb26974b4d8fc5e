/*
 * Robolectric tests, with native graphics, of the face-feature jobs. Each test starts from the
 * drawn face (or reopens on a framed or cropped copy) with original as its pixels right after
 * opening. A job is its button, then a release of a slider or a tap on a colour circle, then a
 * check that the shown bitmap changed only inside a region read from the view's own fields after
 * the job ran. The rest check landmark editing with Apply and Cancel, that each colour choice and
 * mouth switch reaches the picture, that Cancel restores it, and that a second slider release
 * reuses the job's mask object.
 */
package com.elvalia.beautylib;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.melsaro.metal.BeautyPlus.R;

import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.LandmarkPoint;

/** The face-feature jobs: each its button, then its slider or a colour tap, then the canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceFeaturesTest {
    /**
     * Replaced on each open(Bitmap), together with view and original.
     */
    private BeautyActivity editor;
    private BeautyActivity.BeautyCanvasView view;
    private int[] original;

    @Before
    public void open() {
        // Runs before every test; tests needing another picture open again over it.
        open(Editor.face());
    }

    private void open(Bitmap photo) {
        editor = Editor.open(photo);
        view = editor.beautyView;
        // Every job here needs landmarks, so a missed face fails at once.
        assertTrue(editor.faceDetected);
        original = shown();
    }

    private int[] shown() {
        return Editor.pixels(view.displayBitmap);
    }

    /** A tap on the circle at position in the colour list, laid out as on screen. */
    private void tap(int position) {
        // Measured and laid out to an exact 1200x100 so the list binds item views; position must
        // be among the circles that fit in that row.
        RecyclerView list = editor.findViewById(R.id.beauty_color_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 100);
        list.getLayoutManager().findViewByPosition(position).performClick();
        Editor.settle();
    }

    private static Rect union(Rect a, Rect b) {
        Rect r = new Rect(a);
        r.union(b);
        return r;
    }

    /**
     * points must be non-empty, or r stays null. Coordinates are truncated to ints; the first
     * point starts a 1x1 rect and the rest widen it; a negative inset grows it by margin on each
     * side.
     */
    private static Rect bounds(Iterable<LandmarkPoint> points, int margin) {
        Rect r = null;
        for (LandmarkPoint p : points) {
            Point q = new Point((int) p.getPoint().x, (int) p.getPoint().y);
            if (r == null) r = new Rect(q.x, q.y, q.x + 1, q.y + 1); else r.union(q.x, q.y);
        }
        r.inset(-margin, -margin);
        return r;
    }

    /** The canvas differs from before inside r grown by margin, and nowhere else. */
    private void assertChangedOnlyIn(String job, int[] before, Rect r, int margin) {
        // Uses displayBitmap's own width, so rows index correctly for pictures of any width.
        int[] n = Editor.changed(before, shown(), view.displayBitmap.getWidth(),
                r.left - margin, r.top - margin, r.right + margin, r.bottom + margin);
        // At least one pixel must have changed inside the grown rect.
        assertTrue(job + ": nothing changed in " + r, n[0] > 0);
        assertEquals(job + ": pixels changed outside " + r, 0, n[1]);
    }

    /** A panel-0 job: its button, a release of beauty_seekbar, then the change inside its region. */
    private void sliderJob(String job, int button, Supplier<Rect> region) {
        Editor.click(editor, button);
        Editor.release(editor, R.id.beauty_seekbar, 20);
        // The region is fetched only now, since the job itself sets the rects it reads.
        assertChangedOnlyIn(job, original, region.get(), 0);
    }

    @Test
    public void slimWarpsTheFaceCrop() {
        // Slim may reshape anything in the work area but nothing outside it.
        sliderJob("slim", R.id.beauty_button_slim, () -> view.canvasRect);
    }

    @Test
    public void eyeBagsLightenTheBandsUnderTheEyes() {
        // Eye bags stay within the crop rect joined with the overlay bounds.
        sliderJob("eye bags", R.id.beauty_button_eye_bag, () -> union(view.cropRect, view.overlayBounds));
    }

    @Test
    public void enlargeMagnifiesTheEyes() {
        sliderJob("enlarge", R.id.beauty_button_enlarge, () -> union(view.layerRectA, view.layerRectB));
    }

    @Test
    public void brightenLightensTheEyeRegions() {
        sliderJob("brighten", R.id.beauty_button_brighten, () -> union(view.leftRegionRect, view.rightRegionRect));
    }

    @Test
    public void teethWhitenInsideTheMouth() {
        // Teeth whitening stays within the inner lip points' bounds grown by 5.
        sliderJob("teeth", R.id.beauty_button_teeth, () -> bounds(view.lipStrokes, 5));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void lipstickColoursTheLips() {
        // The face scaled to 240x320 with its bottom 30 rows cut off, on a 360x640 dp screen.
        open(Bitmap.createBitmap(Bitmap.createScaledBitmap(Editor.face(), 240, 320, true), 0, 0, 240, 290));
        Editor.click(editor, R.id.beauty_button_lips);
        tap(2);
        assertChangedOnlyIn("lipstick", original, view.lipRect, 0);
        // The colour panel leaves the lips in sight down to their middle line.
        float[] middle = {view.lipRect.exactCenterX(), view.lipRect.exactCenterY()};
        // Lip centre to view coordinates; with the view's top added it must lie above the panel's
        // top.
        view.imageMatrix.mapPoints(middle);
        assertTrue("lips' middle " + middle[1] + " above the panel at " + editor.viewFlipper.getTop(), view.getTop() + middle[1] <= editor.viewFlipper.getTop());
    }

    @Test
    public void eyeColourTintsTheIrises() {
        Editor.click(editor, R.id.beauty_button_eyecolor);
        tap(1);
        // Tint stays within the left lens rect joined with the edge bounds.
        assertChangedOnlyIn("eye colour", original, union(view.leftLensRect, view.edgeBounds), 0);
    }

    @Test
    public void eyeColourTintsTheUntintedLens() {
        Editor.click(editor, R.id.beauty_button_eyecolor);
        tap(1);
        int[] blue = shown();
        // Tapping green and violet and then blue again must match the first blue, so each tint
        // starts from the untinted lens.
        tap(2);
        tap(3);
        tap(1);
        assertArrayEquals("blue after green and violet", blue, shown());
        // Leaving through Cancel and reopening the job must give the same blue as well.
        Editor.click(editor, R.id.beauty_action_cancel_color);
        Editor.click(editor, R.id.beauty_button_eyecolor);
        tap(1);
        assertArrayEquals("blue after Cancel", blue, shown());
    }

    @Test
    public void foundationTintsTheFace() {
        // The face picture on a wider wall, so there is wall beyond the soft edge to stay untouched.
        Bitmap framed = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(framed);
        c.drawColor(Color.rgb(70, 90, 120));
        c.drawBitmap(Editor.face(), 60, 20, null);
        open(framed);
        Editor.click(editor, R.id.beauty_button_base);
        tap(3);
        // The layer's blur (radius width/6) fades out at about twice its radius.
        assertChangedOnlyIn("foundation", original, view.canvasRect, view.canvasRect.width() / 3);
    }

    @Test
    public void blushColourAndItsFourStyles() {
        Editor.click(editor, R.id.beauty_button_blush);
        tap(1);
        assertChangedOnlyIn("blush", original, union(view.firstBounds, view.blushBounds), 0);
        // Styles 2, 3, 4 and then 1, so the loop ends back on the style the panel opened with.
        int[] styles = {R.id.blush_style_2, R.id.blush_style_3, R.id.blush_style_4, R.id.blush_style_1};
        int[] previous = shown();
        for (int i = 0; i < 4; i++) {
            // (i + 1) % 4 + 1 names them 2, 3, 4, 1 for i = 0..3, matching the order of styles.
            String job = "blush style " + ((i + 1) % 4 + 1);
            Editor.click(editor, styles[i]);
            assertChangedOnlyIn(job, original, union(view.firstBounds, view.blushBounds), 0);
            // Each style must draw pixels differing from the style before it.
            assertFalse(job + " draws its own shape", Arrays.equals(previous, shown()));
            previous = shown();
        }
    }

    @Test
    public void landmarkAdjustSetsTheIrisSize() {
        Editor.click(editor, R.id.beauty_button_eyecolor);
        tap(0);
        // titleText serves as the landmark button and shows while eye colour is open.
        assertEquals("landmark button shown", View.VISIBLE, editor.titleText.getVisibility());
        int[] lens = shown();
        // A render without marks, to show the marks are drawn once the edit opens.
        Bitmap plain = render();
        Editor.click(editor, R.id.beauty_button_landmark_edit);
        assertEquals(BeautyActivity.EditMode.LANDMARK, editor.currentEditMode);
        // 14 marks: the two iris centres and two eye rings.
        assertEquals("2 iris centres + 2 eye rings", 14, view.landmarkMarks.size());
        assertFalse("marks drawn", plain.sameAs(render()));
        Editor.release(editor, R.id.beauty_seekbar, 25);
        // Progress 25 must set intensity to twice the left eye rect's height.
        assertEquals(2 * view.leftEyeRect.height(), view.intensity);
        // Compared with the lens picture, not original, so only the size change counts.
        assertChangedOnlyIn("iris size", lens, union(view.leftLensRect, view.edgeBounds), 0);
        int[] bigger = shown();
        // Apply returns to EYECOLOR, drops the marks and keeps the resized iris.
        Editor.click(editor, R.id.beauty_action_apply);
        assertEquals(BeautyActivity.EditMode.EYECOLOR, editor.currentEditMode);
        assertTrue(view.landmarkMarks.isEmpty());
        assertArrayEquals("Apply keeps the new size", bigger, shown());
        assertEquals("landmark button back", View.VISIBLE, editor.titleText.getVisibility());

        Editor.click(editor, R.id.beauty_button_landmark_edit);
        // Copied because leftEyeCenter changes with the drag.
        Point centre = new Point(view.leftEyeCenter);
        drag(centre.x, centre.y, 4, 3);
        // A drag of (4, 3) picture pixels moves the centre by the same amount.
        assertEquals("the iris centre follows the drag", new Point(centre.x + 4, centre.y + 3), view.leftEyeCenter);
        assertChangedOnlyIn("moved iris", bigger, union(view.leftLensRect, view.edgeBounds), 0);
        // Cancel must put the centre back where it was before this edit.
        Editor.click(editor, R.id.beauty_action_cancel);
        assertEquals(BeautyActivity.EditMode.EYECOLOR, editor.currentEditMode);
        assertTrue(view.landmarkMarks.isEmpty());
        assertEquals("Cancel restores the point", centre, view.leftEyeCenter);
        assertEquals("landmark button back", View.VISIBLE, editor.titleText.getVisibility());
    }

    /** A finger on the picture's point (x, y), dragged by (dx, dy) picture pixels and lifted. */
    private void drag(float x, float y, int dx, int dy) {
        // Half a pixel aims at the pixel's centre; both points are then mapped from picture to
        // view coordinates.
        float[] path = {x + 0.5f, y + 0.5f, x + dx + 0.5f, y + dy + 0.5f};
        view.imageMatrix.mapPoints(path);
        // Down, one move, up: the simplest drag the view sees, then a settle for any redraw work.
        view.onTouchEvent(EditorTest.touch(MotionEvent.ACTION_DOWN, path[0], path[1]));
        view.onTouchEvent(EditorTest.touch(MotionEvent.ACTION_MOVE, path[2], path[3]));
        view.onTouchEvent(EditorTest.touch(MotionEvent.ACTION_UP, path[2], path[3]));
        Editor.settle();
    }

    @Test
    public void landmarkMarksInTeeth() {
        Editor.click(editor, R.id.beauty_button_teeth);
        assertEquals("landmark button shown", View.VISIBLE, editor.titleText.getVisibility());
        Bitmap plain = render();
        Editor.click(editor, R.id.beauty_button_landmark_edit);
        // 8 marks: the inner lip ring.
        assertEquals("the inner lip ring", 8, view.landmarkMarks.size());
        assertFalse("marks drawn", plain.sameAs(render()));
        // The main bar hides while marks are edited and returns after Apply.
        assertEquals(View.INVISIBLE, editor.mainBar.getVisibility());
        Editor.click(editor, R.id.beauty_action_apply);
        assertEquals(BeautyActivity.EditMode.TEETH, editor.currentEditMode);
        assertEquals(View.VISIBLE, editor.mainBar.getVisibility());
        // After Apply the view renders as before: no marks left.
        assertTrue(plain.sameAs(render()));

        Editor.release(editor, R.id.beauty_seekbar, 20);
        // The whitened picture, the base for the moved-point check.
        int[] white = shown();
        Editor.click(editor, R.id.beauty_button_landmark_edit);
        PointF lip = view.lipStrokes.get(0).getPoint();
        // Drags the first inner-lip point 4 picture pixels down.
        drag((int) lip.x, (int) lip.y, 0, 4);
        assertEquals("the inner-lip point follows the drag", (int) lip.y + 4, (int) view.lipStrokes.get(0).getPoint().y);
        assertChangedOnlyIn("moved inner lip", white, bounds(view.lipStrokes, 5), 0);
        Editor.click(editor, R.id.beauty_action_apply);
        assertEquals("Apply keeps the point", (int) lip.y + 4, (int) view.lipStrokes.get(0).getPoint().y);
    }

    private Bitmap render() {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    @Test
    public void colourChoiceReachesTheTask() {
        int[] buttons = {R.id.beauty_button_lips, R.id.beauty_button_eyecolor, R.id.beauty_button_base, R.id.beauty_button_blush};
        for (int button : buttons) {
            // The button's resource name labels failures.
            String job = editor.getResources().getResourceEntryName(button);
            Editor.click(editor, button);
            // Jobs run one after another with no Cancel; colours 0 and 4 must give different
            // pixels each time.
            tap(0);
            int[] first = shown();
            tap(4);
            assertFalse(job + ": another colour, other pixels", Arrays.equals(first, shown()));
        }
    }

    @Test
    public void mouthSwitchOpensAndClosesTheInnerMouth() {
        Editor.click(editor, R.id.beauty_button_lips);
        tap(0);
        int[] open = shown();
        // The switch starts checked; one click unchecks it and closes the inner mouth, changing
        // only the lip area.
        Editor.click(editor, R.id.beauty_action_switch_mouth);
        assertFalse(editor.mouthSwitch.isChecked());
        assertChangedOnlyIn("closed mouth", open, bounds(view.lipStrokes, 5), 0);
        // Switching back must give the open-mouth pixels exactly.
        Editor.click(editor, R.id.beauty_action_switch_mouth);
        assertArrayEquals("open again", open, shown());
    }

    @Test
    public void cancelRestoresTheCanvas() {
        Editor.click(editor, R.id.beauty_button_lips);
        tap(3);
        // Cancel on the colour panel restores the opened picture.
        Editor.click(editor, R.id.beauty_action_cancel_color);
        assertArrayEquals("colour panel", original, shown());
        Editor.click(editor, R.id.beauty_button_eye_bag);
        Editor.release(editor, R.id.beauty_seekbar, 20);
        // Cancel on the slider panel does the same.
        Editor.click(editor, R.id.beauty_action_cancel);
        assertArrayEquals("slider panel", original, shown());
    }

    @Test
    public void secondReleaseKeepsTheMask() {
        // Each row: the job's button, its slider, and a supplier for the view field holding that
        // job's mask, read only after the job runs.
        Object[][] jobs = {
                {R.id.beauty_button_slim, R.id.beauty_seekbar, (Supplier<Object>) () -> view.faceData},
                {R.id.beauty_button_eye_bag, R.id.beauty_seekbar, (Supplier<Object>) () -> view.leftMaskBitmap},
                {R.id.beauty_button_enlarge, R.id.beauty_seekbar, (Supplier<Object>) () -> view.layerRectA},
                {R.id.beauty_button_brighten, R.id.beauty_seekbar, (Supplier<Object>) () -> view.leftRegionPath},
                {R.id.beauty_button_teeth, R.id.beauty_seekbar, (Supplier<Object>) () -> view.blurMaskBitmap},
                {R.id.beauty_button_lips, R.id.beauty_color_seekbar, (Supplier<Object>) () -> view.mouthBitmap},
                {R.id.beauty_button_eyecolor, R.id.beauty_color_seekbar, (Supplier<Object>) () -> view.blushBitmap},
                {R.id.beauty_button_base, R.id.beauty_color_seekbar, (Supplier<Object>) () -> view.maskBitmap},
                {R.id.beauty_button_blush, R.id.beauty_color_seekbar, (Supplier<Object>) () -> view.firstMask}};
        for (Object[] job : jobs) {
            String name = editor.getResources().getResourceEntryName((int) job[0]);
            @SuppressWarnings("unchecked") Supplier<Object> mask = (Supplier<Object>) job[2];
            Editor.click(editor, (int) job[0]);
            // The first release at 20 builds the mask; its object is kept to compare.
            Editor.release(editor, (int) job[1], 20);
            Object built = mask.get();
            int[] first = shown();
            // A second release at 10 on the same job.
            Editor.release(editor, (int) job[1], 10);
            assertNotNull(name, built);
            // assertSame: the second release must reuse the very mask object, yet still redraw
            // different pixels.
            assertSame(name + ": mask built once", built, mask.get());
            assertFalse(name + ": second release redraws", Arrays.equals(first, shown()));
        }
    }
}
