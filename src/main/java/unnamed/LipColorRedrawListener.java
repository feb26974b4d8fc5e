/*
 * On any color change, ignores the index, runs the canvas view's finish step and redraws the
 * view.
 */
package unnamed;

import com.elvalia.beautylib.BeautyActivity;

public class LipColorRedrawListener implements ColorCircleAdapter.ColorListener {
	public final BeautyActivity activity;

	public LipColorRedrawListener(BeautyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(int index) {
		activity.beautyView.drawFrame();
		activity.beautyView.invalidate();
	}
}
