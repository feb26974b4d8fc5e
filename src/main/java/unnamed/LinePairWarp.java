/*
 * Line-pair (Beier-Neely) morph for face slimming. The source lines trace the face as it is, the
 * target lines where it should go; warp moves the image so each source line lands on its target.
 * A null target line stays where its source line is, so an unset pair does not move anything.
 */
package unnamed;

import android.graphics.Bitmap;

public class LinePairWarp {

    public static class Line {
        public int x1, y1, x2, y2;

        public Line(int x1, int y1, int x2, int y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    private Line[] sourceLines = new Line[14];
    private Line[] targetLines = new Line[14];

    public LinePairWarp() {
    }

    public void setSourceLines(Line[] lines) {
        sourceLines = lines;
    }

    public void setTargetLines(Line[] lines) {
        targetLines = lines;
    }

    public Line[] getSourceLines() {
        return sourceLines;
    }

    public Line[] getTargetLines() {
        return targetLines;
    }

    /**
     * Warps the top-left w x h pixels of bmp in place (bmp must be mutable). Each output pixel is
     * placed relative to every target line, mapped to the same place relative to its source line,
     * and read from the weighted mean of those places (weight (length^0.5 / (1 + distance))^2).
     */
    public void warp(Bitmap bmp, int w, int h) {
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double sx = 0, sy = 0, sw = 0;
                for (int i = 0; i < sourceLines.length; i++) {
                    Line s = sourceLines[i];
                    Line t = i < targetLines.length && targetLines[i] != null ? targetLines[i] : s;
                    if (s == null) continue;
                    double tx = t.x2 - t.x1, ty = t.y2 - t.y1, tl = Math.hypot(tx, ty);
                    double qx = s.x2 - s.x1, qy = s.y2 - s.y1, ql = Math.hypot(qx, qy);
                    if (tl == 0 || ql == 0) continue;
                    double u = ((x - t.x1) * tx + (y - t.y1) * ty) / (tl * tl);
                    double v = ((x - t.x1) * -ty + (y - t.y1) * tx) / tl;
                    double px = s.x1 + u * qx + v * -qy / ql, py = s.y1 + u * qy + v * qx / ql;
                    double d = u < 0 ? Math.hypot(x - t.x1, y - t.y1) : u > 1 ? Math.hypot(x - t.x2, y - t.y2) : Math.abs(v);
                    double wt = tl / ((1 + d) * (1 + d));
                    sx += (px - x) * wt;
                    sy += (py - y) * wt;
                    sw += wt;
                }
                int fx = sw == 0 ? x : (int) Math.round(x + sx / sw);
                int fy = sw == 0 ? y : (int) Math.round(y + sy / sw);
                dst[y * w + x] = src[Math.min(h - 1, Math.max(0, fy)) * w + Math.min(w - 1, Math.max(0, fx))];
            }
        }
        bmp.setPixels(dst, 0, w, 0, 0, w, h);
    }
}
