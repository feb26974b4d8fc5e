/*
 * On any color change, ignores the color value, runs the canvas view's finish step and redraws the
 * view.
 */
package unnamed;

import com.elvalia.beautylib.BeautyActivity;

public class SlimCallback implements ColorCircleAdapter.ColorListener {
	public final BeautyActivity activity;

	public SlimCallback(BeautyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(int color) {
		activity.beautyView.drawFrame();
		activity.beautyView.invalidate();
	}
}
