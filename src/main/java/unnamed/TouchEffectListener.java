/*
 * Shows the effect only while the view is pressed. Pressing sets effectEnabled and redraws.
 * Releasing, or a cancel, clears effectEnabled, runs the canvas view's finish step unless the
 * effect fragment's work is still running, and redraws.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.elvalia.beautylib.BeautyActivity;

public class TouchEffectListener implements View.OnTouchListener {
    public final BeautyActivity activity;

    public TouchEffectListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPressed(true);
            activity.beautyView.effectEnabled = true;
            activity.beautyView.invalidate();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setPressed(false);

            activity.beautyView.effectEnabled = false;

            if (!activity.effectFragment.getEffectState().isRunning()) {
                activity.beautyView.drawFrame();
            }

            activity.beautyView.invalidate();
        }

        // Every event is consumed, including moves, which change nothing here.
        return true;
    }
}
