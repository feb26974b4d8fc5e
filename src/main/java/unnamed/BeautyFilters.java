/*
 * Colour tables and drawing helpers of the face editor. The circle tables shown by the colour
 * lists are the same arrays the tasks paint with, so a tapped circle is the colour applied:
 * foundationChoices = foundationColors, blushChoices = blushColors, lipChoices = lipColors
 * (the lip list) and eyeColorChoices the iris colour of each lensColors pair (the eye-colour list).
 * Levels are slider values 0..25; where a helper turns a level into opacity it uses level * 10
 * (<= 255).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

public class BeautyFilters {

    /** Foundation shades, porcelain to deep tan. */
    public static final int[] foundationColors = {0xFFF7E4D6, 0xFFF1D3BC, 0xFFE8C1A0, 0xFFDDAE88,
            0xFFCF9A72, 0xFFBC845C, 0xFFA36C46, 0xFF855434};
    /** Blush: pinks, peach and coral. */
    public static final int[] blushColors = {0xFFF4A6B5, 0xFFEE8A9E, 0xFFE9727F, 0xFFF39C86,
            0xFFF7B08A, 0xFFE0667A, 0xFFD4587E, 0xFFC9707A};
    /** Lipstick: reds, pinks, coral, plum. */
    public static final int[] lipColors = {0xFFC8102E, 0xFFE0115F, 0xFFFF5A79, 0xFFFF7F50,
            0xFFB03060, 0xFF8E2040, 0xFFD8627C, 0xFF7B1E3A};
    /** Contact-lens tints, each {rim, iris}: blue, green, hazel, grey, violet, brown, aqua, honey. */
    public static final int[][] lensColors = {{0xFF123A7A, 0xFF3F8EE8}, {0xFF1E5631, 0xFF4CB26A},
            {0xFF5A4020, 0xFF9C7A3C}, {0xFF40474F, 0xFF9AA5B1}, {0xFF3F1F6B, 0xFF8A5FD0},
            {0xFF3B2314, 0xFF7A4E2D}, {0xFF0E5C63, 0xFF3CC7C9}, {0xFF6B4310, 0xFFD49A3A}};
    public static final int[] foundationChoices = foundationColors;
    public static final int[] blushChoices = blushColors;
    public static final int[] lipChoices = lipColors;
    public static final int[] eyeColorChoices = {0xFF3F8EE8, 0xFF4CB26A, 0xFF9C7A3C, 0xFF9AA5B1,
            0xFF8A5FD0, 0xFF7A4E2D, 0xFF3CC7C9, 0xFFD49A3A};

    private static int alphaOf(int level) {
        return Math.max(0, Math.min(255, level * 10));
    }

    private static int lum(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    /** Closed Catmull-Rom curve through the points, as cubic Beziers. */
    public static Path buildSmoothPath(List<LandmarkPoint> items) {
        Path path = new Path();
        int n = items.size();
        if (n == 0) return path;
        path.moveTo(items.get(0).getPoint().x, items.get(0).getPoint().y);
        for (int i = 0; i < n; i++) {
            PointF p0 = items.get((i + n - 1) % n).getPoint(), p1 = items.get(i).getPoint();
            PointF p2 = items.get((i + 1) % n).getPoint(), p3 = items.get((i + 2) % n).getPoint();
            path.cubicTo(p1.x + (p2.x - p0.x) / 6, p1.y + (p2.y - p0.y) / 6,
                    p2.x - (p3.x - p1.x) / 6, p2.y - (p3.y - p1.y) / 6, p2.x, p2.y);
        }
        path.close();
        return path;
    }

    public static Rect computeBounds(Path path, Bitmap bmp) {
        return computeBounds(path, bmp, 0);
    }

    /** The path's bounds grown by margin on each side, clipped to the bitmap (empty if outside). */
    public static Rect computeBounds(Path path, Bitmap bmp, int margin) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Rect r = new Rect();
        bounds.roundOut(r);
        r.inset(-margin, -margin);
        if (!r.intersect(0, 0, bmp.getWidth(), bmp.getHeight())) r.setEmpty();
        return r;
    }

    /**
     * Square round the centre of the eye points whose half-size is the distance to the nearest
     * of the other points (the nose), so an eye effect stops short of it; clipped to the bitmap.
     */
    public static Rect computeStrokeBounds(List<LandmarkPoint> eye, List<LandmarkPoint> others, Bitmap bmp) {
        float cx = 0, cy = 0;
        for (LandmarkPoint e : eye) {
            cx += e.getPoint().x / eye.size();
            cy += e.getPoint().y / eye.size();
        }
        double r = Double.MAX_VALUE;
        for (LandmarkPoint e : others) r = Math.min(r, Math.hypot(e.getPoint().x - cx, e.getPoint().y - cy));
        if (r == Double.MAX_VALUE) r = 0;
        Rect rect = new Rect((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
        if (!rect.intersect(0, 0, bmp.getWidth(), bmp.getHeight())) rect.setEmpty();
        return rect;
    }

    /** Mean opaque colour of the pixels in rect (black for an empty rect). */
    public static int getAverageColor(Bitmap bmp, Rect rect) {
        int w = rect.width(), h = rect.height();
        if (w <= 0 || h <= 0) return Color.BLACK;
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, rect.left, rect.top, w, h);
        long r = 0, g = 0, b = 0;
        for (int c : px) {
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        return Color.rgb((int) (r / px.length), (int) (g / px.length), (int) (b / px.length));
    }

    /**
     * Copies the rect of src into dst and, inside path (bitmap coordinates), lightens every pixel
     * darker than the paint's colour to that colour: dark under-eye skin takes the mean tone.
     */
    public static void fillPatch(Canvas canvas, Path path, Rect rect, Bitmap src, Bitmap dst, Paint paint) {
        canvas.setBitmap(dst);
        canvas.drawBitmap(src, rect, new Rect(0, 0, rect.width(), rect.height()), null);
        Paint lighten = new Paint(paint);
        lighten.setStyle(Paint.Style.FILL);
        lighten.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        canvas.save();
        canvas.translate(-rect.left, -rect.top);
        canvas.drawPath(path, lighten);
        canvas.restore();
    }

    /**
     * A new bitmap holding patch inside path (patch coordinates), soft-edged, at the level's
     * opacity; canvas is pointed at it to draw.
     */
    public static Bitmap createMaskedBitmap(Canvas canvas, Bitmap patch, Path path, Paint maskPaint, Paint srcInPaint, int level) {
        Bitmap out = Bitmap.createBitmap(patch.getWidth(), patch.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(out);
        Paint mask = new Paint(maskPaint);
        mask.setAlpha(255);
        mask.setStyle(Paint.Style.FILL);
        mask.setXfermode(null);
        mask.setMaskFilter(new BlurMaskFilter(Math.max(1, Math.min(out.getWidth(), out.getHeight()) / 8f), BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, mask);
        Paint in = new Paint(srcInPaint);
        in.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        in.setAlpha(alphaOf(level));
        canvas.drawBitmap(patch, 0, 0, in);
        return out;
    }

    /**
     * Colours pixels. If both arrays have the same length, b is a colour layer over the pixels a
     * (lip or blush paint with its own alpha): b becomes a overlaid with b's colour, keeping b's
     * alpha, and a is left as it was. Otherwise b is a palette {dark, light} and each pixel of a
     * (a lens mask) is recoloured in place along it by brightness, keeping brightness and alpha.
     */
    public static void blendPixels(int[] a, int[] b) {
        if (a.length == b.length) {
            for (int i = 0; i < a.length; i++) {
                int s = a[i], c = b[i];
                b[i] = Color.argb(Color.alpha(c), overlay(Color.red(s), Color.red(c)),
                        overlay(Color.green(s), Color.green(c)), overlay(Color.blue(s), Color.blue(c)));
            }
            return;
        }
        if (b.length == 0) return;
        int dark = b[0], light = b[b.length - 1];
        for (int i = 0; i < a.length; i++) {
            int l = lum(a[i]);
            int c = Color.rgb((Color.red(dark) * (255 - l) + Color.red(light) * l) / 255,
                    (Color.green(dark) * (255 - l) + Color.green(light) * l) / 255,
                    (Color.blue(dark) * (255 - l) + Color.blue(light) * l) / 255);
            int cl = Math.max(1, lum(c));
            a[i] = Color.argb(Color.alpha(a[i]), clamp(Color.red(c) * l / cl),
                    clamp(Color.green(c) * l / cl), clamp(Color.blue(c) * l / cl));
        }
    }

    private static int overlay(int s, int c) {
        return s < 128 ? 2 * s * c / 255 : 255 - 2 * (255 - s) * (255 - c) / 255;
    }

    /** mask becomes the whitened pixels (less yellow, lighter), keeping mask's alpha (teeth). */
    public static void copyMaskedPixels(int[] pixels, int[] mask) {
        for (int i = 0; i < Math.min(pixels.length, mask.length); i++) {
            int p = pixels[i], l = lum(p);
            mask[i] = Color.argb(Color.alpha(mask[i]), whiten(Color.red(p), l),
                    whiten(Color.green(p), l), whiten(Color.blue(p), l));
        }
    }

    private static int whiten(int c, int l) {
        int grey = l + (c - l) / 3;
        return clamp(255 - (255 - grey) * 3 / 4);
    }

    /**
     * Brightens src inside path (rect coordinates) by screening its pixels over themselves onto
     * canvas at rect, with opacity level * 5. The mask is drawn with maskCanvas.
     */
    public static void drawPathEffect(Canvas canvas, Canvas maskCanvas, Bitmap src, Path path, Rect rect,
                                      Paint maskPaint, Paint blendPaint, Paint bitmapPaint, int level) {
        if (rect.width() <= 0 || rect.height() <= 0) return;
        Bitmap tmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        maskCanvas.setBitmap(tmp);
        Paint mask = new Paint(maskPaint);
        mask.setAlpha(255);
        mask.setStyle(Paint.Style.FILL);
        mask.setMaskFilter(new BlurMaskFilter(Math.max(1, rect.height() / 10f), BlurMaskFilter.Blur.NORMAL));
        maskCanvas.drawPath(path, mask);
        Paint in = new Paint(blendPaint);
        in.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskCanvas.drawBitmap(src, rect, new Rect(0, 0, rect.width(), rect.height()), in);
        Paint screen = new Paint(bitmapPaint);
        screen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        screen.setAlpha(Math.max(0, Math.min(255, level * 5)));
        canvas.drawBitmap(tmp, rect.left, rect.top, screen);
        maskCanvas.setBitmap(null);
        tmp.recycle();
    }

    /**
     * Magnifies bmp round the centre of the points inside rect (eye enlarge): a pixel at distance
     * d of radius r reads from d * (1 - s * (1 - d^2 / r^2)), s = 0.4 * level / 25; drawn at rect.
     */
    public static void drawPointEffect(Canvas canvas, Bitmap bmp, List<LandmarkPoint> points, Rect rect, int level, Paint paint) {
        int w = rect.width(), h = rect.height();
        if (w <= 0 || h <= 0 || points.isEmpty()) return;
        float cx = -rect.left, cy = -rect.top;
        for (LandmarkPoint e : points) {
            cx += e.getPoint().x / points.size();
            cy += e.getPoint().y / points.size();
        }
        float r = Math.min(Math.min(cx, w - cx), Math.min(cy, h - cy));
        if (r <= 1) return;
        float s = 0.4f * Math.min(level, 25) / 25f;
        int[] src = new int[w * h];
        bmp.getPixels(src, 0, w, rect.left, rect.top, w, h);
        int[] out = src.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = x - cx, dy = y - cy, d2 = (dx * dx + dy * dy) / (r * r);
                if (d2 >= 1) continue;
                float k = 1 - s * (1 - d2);
                int sx = Math.round(cx + dx * k), sy = Math.round(cy + dy * k);
                out[y * w + x] = src[Math.min(h - 1, Math.max(0, sy)) * w + Math.min(w - 1, Math.max(0, sx))];
            }
        }
        canvas.drawBitmap(Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888), rect.left, rect.top, paint);
    }

    /**
     * Skin smoothing at a level: draws base (the smoothed face, face-sized or image-sized) over
     * rect, then adds the detail map (ADD), both at the level's opacity.
     */
    public static void drawMaskedBlend(Canvas canvas, Bitmap base, Bitmap detail, Rect rect, int level, Paint paint) {
        if (base == null || detail == null || base.isRecycled() || detail.isRecycled()) return;
        Paint p = new Paint(paint);
        p.setAlpha(alphaOf(level));
        p.setXfermode(null);
        boolean cropSized = base.getWidth() == rect.width() && base.getHeight() == rect.height();
        canvas.drawBitmap(base, cropSized ? null : rect, rect, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        canvas.drawBitmap(detail, null, rect, p);
    }

    /**
     * Blurs the face crop bmp (taken from the image at rect) except inside the two eye rings,
     * which keep the unblurred pixels px (the crop, w x h).
     */
    public static void applyRegionMask(Bitmap bmp, int[] px, Rect rect, List<LandmarkPoint> leftEye, List<LandmarkPoint> rightEye) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int f = Math.max(2, w / 64);
        Bitmap small = Bitmap.createScaledBitmap(bmp, Math.max(1, w / f), Math.max(1, h / f), true);
        Canvas c = new Canvas(bmp);
        c.drawBitmap(small, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        Path keep = new Path();
        if (leftEye != null && leftEye.size() > 2) keep.addPath(buildSmoothPath(leftEye));
        if (rightEye != null && rightEye.size() > 2) keep.addPath(buildSmoothPath(rightEye));
        keep.offset(-rect.left, -rect.top);
        c.clipPath(keep);
        c.drawBitmap(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888), 0, 0, null);
    }

    /**
     * Foundation: mask (w x h, the shade painted where it goes, white where it must not, clear
     * outside) becomes px tinted by the mask colour at the same brightness, keeping mask's alpha.
     * White tints nothing. Mode 2 also lightens by how far the shade is from white.
     */
    public static void applyMask(int[] px, int[] mask, int w, int h, int mode) {
        for (int i = 0; i < Math.min(w * h, Math.min(px.length, mask.length)); i++) {
            int m = mask[i], p = px[i], ml = Math.max(1, lum(m));
            int lift = mode == 2 ? 255 - Math.min(Color.red(m), Math.min(Color.green(m), Color.blue(m))) : 0;
            int r = clamp(Color.red(p) * Color.red(m) / ml), g = clamp(Color.green(p) * Color.green(m) / ml),
                    b = clamp(Color.blue(p) * Color.blue(m) / ml);
            mask[i] = Color.argb(Color.alpha(m), r + (255 - r) * lift / 510,
                    g + (255 - g) * lift / 510, b + (255 - b) * lift / 510);
        }
    }
}
