/*
 * scale() recomputes the fit on every draw and touch, so drawing and touch handling share one
 * mapping. onDraw turns frame into screen coordinates by multiplying by the scale. onTouchEvent
 * turns touches into bitmap pixels by dividing by it, and drag edits frame in those pixels.
 * ACTION_DOWN fixes the drag mode that the following moves apply. getCroppedBitmap reads frame
 * when the crop is taken, and it needs setImageBitmap to have run first.
 */
package com.melsaro.metal.BeautyPlus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging one of its corners resizes it; the frame always stays on the picture. The frame is
 * kept in bitmap pixels and starts as the whole picture.
 */
public class CropView extends View {
    public Bitmap bitmap;
    public final RectF frame = new RectF();
    /**
     * Where the fitted bitmap sits on screen; scale() writes it, so it holds only after a scale()
     * call in the same draw or touch.
     */
    public final RectF shown = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** -1 no drag, 0 move, 1..4 corner: left-top, right-top, right-bottom, left-bottom. */
    public int dragMode = -1;
    public float lastX, lastY;

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Setting a new bitmap drops any frame left from the previous one.
        frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    /** The part of the bitmap inside the frame. */
    public Bitmap getCroppedBitmap() {
        int left = Math.round(frame.left), top = Math.round(frame.top);
        // Rounding can push the right or bottom edge past the bitmap, so both are capped at its
        // size, and width and height are at least 1. Example: a frame from 10.4 to 99.6 on a
        // 100-wide bitmap gives left 10 and width min(100, 100) - 10 = 90.
        int width = Math.max(1, Math.min(Math.round(frame.right), bitmap.getWidth()) - left);
        int height = Math.max(1, Math.min(Math.round(frame.bottom), bitmap.getHeight()) - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** Screen pixels per bitmap pixel; also places the bitmap centred in shown. */
    public float scale() {
        // The smaller ratio wins so the whole bitmap fits. Example: a 1000x500 bitmap in a 500x500
        // view gives s = min(0.5, 1.0) = 0.5, so shown is 500x250, from y 125 to 375.
        float s = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        return s;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) return;
        float s = scale();
        canvas.drawBitmap(bitmap, null, shown, paint);
        float l = shown.left + frame.left * s, t = shown.top + frame.top * s;
        float r = shown.left + frame.right * s, b = shown.top + frame.bottom * s;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles dim the picture above, below, left and right of the frame, so only the
        // frame is left undimmed.
        canvas.drawRect(shown.left, shown.top, shown.right, t, paint);
        canvas.drawRect(shown.left, b, shown.right, shown.bottom, paint);
        canvas.drawRect(shown.left, t, l, b, paint);
        canvas.drawRect(r, t, shown.right, b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Stroke and handle sizes are in dp, so they keep one physical size on every screen
        // density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(l, t, r, b, paint);
        paint.setStyle(Paint.Style.FILL);
        float handle = 6 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(l, t, handle, paint);
        canvas.drawCircle(r, t, handle, paint);
        canvas.drawCircle(r, b, handle, paint);
        canvas.drawCircle(l, b, handle, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) return false;
        float s = scale();
        // the touch point in bitmap pixels
        float x = (event.getX() - shown.left) / s, y = (event.getY() - shown.top) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The reach is 24 dp turned into bitmap pixels. Corners are tested before the
                // inside, so a touch near a corner resizes the frame rather than moving it.
                float reach = 24 * getResources().getDisplayMetrics().density / s;
                dragMode = -1;
                if (near(x, y, frame.left, frame.top, reach)) dragMode = 1;
                else if (near(x, y, frame.right, frame.top, reach)) dragMode = 2;
                else if (near(x, y, frame.right, frame.bottom, reach)) dragMode = 3;
                else if (near(x, y, frame.left, frame.bottom, reach)) dragMode = 4;
                else if (frame.contains(x, y)) dragMode = 0;
                lastX = x;
                lastY = y;
                // Returning false when the touch misses the frame means Android sends this view no
                // more events of that gesture.
                return dragMode != -1;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, so each move applies only its own
                // step.
                drag(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = -1;
                return true;
        }
        return false;
    }

    public static boolean near(float x, float y, float px, float py, float reach) {
        return Math.abs(x - px) <= reach && Math.abs(y - py) <= reach;
    }

    /** Moves the frame, or the dragged corner, by (dx, dy) bitmap pixels within the picture. */
    public void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // The smallest frame side is a tenth of the picture's shorter side, at least 16 pixels,
        // but never more than the shorter side itself. Example: 1000x600 gives min(600, max(16,
        // 60)) = 60.
        float min = Math.min(Math.min(w, h), Math.max(16, Math.min(w, h) / 10));
        if (dragMode == 0) {
            // A move clamps the step rather than the frame, so the frame keeps its size when it
            // meets an edge.
            dx = Math.max(-frame.left, Math.min(dx, w - frame.right));
            dy = Math.max(-frame.top, Math.min(dy, h - frame.bottom));
            frame.offset(dx, dy);
            return;
        }
        // Each edge stays between the picture border and the opposite edge plus min. A corner
        // moves two edges; mode 1, for example, moves left and top.
        if (dragMode == 1 || dragMode == 4)
            frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - min));
        if (dragMode == 2 || dragMode == 3)
            frame.right = Math.min(w, Math.max(frame.right + dx, frame.left + min));
        if (dragMode == 1 || dragMode == 2)
            frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - min));
        if (dragMode == 3 || dragMode == 4)
            frame.bottom = Math.min(h, Math.max(frame.bottom + dy, frame.top + min));
    }
}
