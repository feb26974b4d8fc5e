/*
 * Holds one detected face: a bounding rectangle copied from a four-int array in left, top, right,
 * bottom order, and landmark points built from a flat int array whose first half holds x values
 * and second half y values. The named getters return fixed index ranges or hand-picked indices of
 * those points. They assume at least 43 points, and fewer make subList or get throw
 * IndexOutOfBoundsException.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectionResult {

    public Rect bounds = new Rect();
    public List<EffectItem> points;

    public FaceDetectionResult(int[] points, int[] rect) {
        bounds.left = rect[0];
        bounds.top = rect[1];
        bounds.right = rect[2];
        bounds.bottom = rect[3];

        this.points = new ArrayList<EffectItem>();
        // Point i pairs points[i] with points[i + length/2]. Example: for [x0, x1, x2, y0, y1,
        // y2], point 1 is (x1, y1). An odd trailing element is ignored.
        for (int i = 0; i < points.length / 2; i++) {
            PointF point = new PointF();
            point.set((float) points[i],
                    (float) points[i + points.length / 2]);
            this.points.add(new EffectItem(point, i));
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * subList ranges are half-open, so this returns indices 35 to 42, eight points, as a view
     * backed by points; changes made through it alter the shared list.
     */
    public List<EffectItem> getLips() {
        return points.subList(35, 43);
    }

    public List<EffectItem> getNose() {
        return points.subList(11, 17);
    }

    public List<EffectItem> getChinContour() {
        List<EffectItem> contour = new ArrayList<EffectItem>();
        contour.add(points.get(2));
        contour.add(points.get(1));
        contour.add(points.get(0));
        contour.add(points.get(16));
        contour.add(points.get(8));
        contour.add(points.get(23));
        return contour;
    }

    public List<EffectItem> getRightEyebrow() {
        return points.subList(6, 11);
    }

    public List<EffectItem> getLeftEyebrow() {
        return points.subList(23, 35);
    }

    public List<EffectItem> getEyeRegion() {
        return points.subList(17, 23);
    }

    public List<EffectItem> getEyeCorners() {
        List<EffectItem> eyeCorners = new ArrayList<EffectItem>();
        eyeCorners.add(points.get(3));
        eyeCorners.add(points.get(4));
        eyeCorners.add(points.get(5));
        eyeCorners.add(points.get(21));
        eyeCorners.add(points.get(10));
        eyeCorners.add(points.get(29));
        return eyeCorners;
    }
}
