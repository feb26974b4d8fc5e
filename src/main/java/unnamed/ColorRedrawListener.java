/*
 * On a color change, runs the beauty view's finish step and then invalidates the view so the
 * redraw shows the result.
 */
package unnamed;

import com.elvalia.beautylib.BeautyActivity;

public class ColorRedrawListener implements ColorCircleAdapter.ColorListener {
    public final BeautyActivity activity;

    public ColorRedrawListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int index) {
        activity.beautyView.drawFrame();
        activity.beautyView.invalidate();
    }
}
