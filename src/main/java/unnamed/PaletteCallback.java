/*
 * Palette color listener that runs the beauty view's finish step, then invalidates the view so it
 * redraws with the result.
 */
package unnamed;

import com.elvalia.beautylib.BeautyActivity;

public class PaletteCallback implements ColorPalette.FilterListener {
    public final BeautyActivity activity;

    public PaletteCallback(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterChanged(int index) {
        activity.beautyView.drawFrame();
        activity.beautyView.invalidate();
    }
}
