/*
 * Moves the editor image back into place after a touch: translates the view's image matrix by
 * (dx, dy) in a few equal steps, one per posted run, counting the steps in the view's pointerId
 * (reset by startDrag) and clearing dragging when done.
 */
package unnamed;

import com.elvalia.beautylib.BeautyActivity;

public class DragRunnable implements Runnable {
    public static final int STEPS = 4;
    public final BeautyActivity.BeautyCanvasView view;
    public final float dx;
    public final float dy;

    public DragRunnable(BeautyActivity.BeautyCanvasView view, float dx, float dy) {
        this.view = view;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void run() {
        if (!view.dragging || view.imageMatrix == null) {
            return;
        }
        view.imageMatrix.postTranslate(dx / STEPS, dy / STEPS);
        view.pointerId++;
        view.invalidate();
        if (view.pointerId < STEPS) {
            view.post(this);
        } else {
            view.dragging = false;
        }
    }
}
