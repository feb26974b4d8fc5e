/*
 * One face landmark: its position in bitmap pixels and its index in the detector's point list.
 * resample turns a closed ring of such points (an eye) into the band just below it, the region
 * the eye-bag and eye-brighten builders mask.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class LandmarkPoint {
    private final PointF point;
    private final int index;

    public LandmarkPoint(PointF point, int index) {
        this.point = point;
        this.index = index;
    }

    public PointF getPoint() {
        return point;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The band under a closed ring: the ring's lower edge from its leftmost to its rightmost point,
     * with steps - 1 points interpolated on each edge, then the same edge in reverse moved down by
     * percent % of the ring's width. Rings of fewer than 3 points come back unchanged.
     */
    public static List<LandmarkPoint> resample(List<LandmarkPoint> ring, int steps, int percent) {
        int n = ring.size();
        if (n < 3) {
            return new ArrayList<>(ring);
        }
        int left = 0, right = 0;
        for (int i = 1; i < n; i++) {
            if (ring.get(i).point.x < ring.get(left).point.x) left = i;
            if (ring.get(i).point.x > ring.get(right).point.x) right = i;
        }
        // Of the two ways round from left to right, the lower edge is the one with the larger y.
        int dir = ring.get((left + 1) % n).point.y >= ring.get((left + n - 1) % n).point.y ? 1 : n - 1;
        List<LandmarkPoint> edge = new ArrayList<>();
        for (int i = left; i != right; i = (i + dir) % n) {
            PointF a = ring.get(i).point, b = ring.get((i + dir) % n).point;
            for (int s = 0; s < Math.max(1, steps); s++) {
                float t = (float) s / Math.max(1, steps);
                edge.add(new LandmarkPoint(new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t), ring.get(i).index));
            }
        }
        edge.add(ring.get(right));
        float drop = (ring.get(right).point.x - ring.get(left).point.x) * percent / 100f;
        List<LandmarkPoint> band = new ArrayList<>(edge);
        for (int i = edge.size() - 1; i >= 0; i--) {
            PointF p = edge.get(i).point;
            band.add(new LandmarkPoint(new PointF(p.x, p.y + drop), edge.get(i).index));
        }
        return band;
    }
}
