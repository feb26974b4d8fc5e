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
    public List<LandmarkPoint> points;

    public FaceDetectionResult(int[] points, int[] rect) {
        bounds.left = rect[0];
        bounds.top = rect[1];
        bounds.right = rect[2];
        bounds.bottom = rect[3];

        this.points = new ArrayList<LandmarkPoint>();
        // Point i pairs points[i] with points[i + length/2]. Example: for [x0, x1, x2, y0, y1,
        // y2], point 1 is (x1, y1). An odd trailing element is ignored.
        for (int i = 0; i < points.length / 2; i++) {
            PointF point = new PointF();
            point.set((float) points[i],
                    (float) points[i + points.length / 2]);
            this.points.add(new LandmarkPoint(point, i));
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * subList ranges are half-open, so this returns indices 35 to 42, eight points, as a view
     * backed by points; changes made through it alter the shared list.
     */
    public List<LandmarkPoint> getLips() {
        return points.subList(35, 43);
    }

    public List<LandmarkPoint> getNose() {
        return points.subList(11, 17);
    }

    public List<LandmarkPoint> getChinContour() {
        List<LandmarkPoint> contour = new ArrayList<LandmarkPoint>();
        contour.add(points.get(2));
        contour.add(points.get(1));
        contour.add(points.get(0));
        contour.add(points.get(16));
        contour.add(points.get(8));
        contour.add(points.get(23));
        return contour;
    }

    public List<LandmarkPoint> getRightEyebrow() {
        return points.subList(6, 11);
    }

    public List<LandmarkPoint> getLeftEyebrow() {
        return points.subList(23, 35);
    }

    public List<LandmarkPoint> getEyeRegion() {
        return points.subList(17, 23);
    }

    public List<LandmarkPoint> getEyeCorners() {
        List<LandmarkPoint> eyeCorners = new ArrayList<LandmarkPoint>();
        eyeCorners.add(points.get(3));
        eyeCorners.add(points.get(4));
        eyeCorners.add(points.get(5));
        eyeCorners.add(points.get(21));
        eyeCorners.add(points.get(10));
        eyeCorners.add(points.get(29));
        return eyeCorners;
    }
}
