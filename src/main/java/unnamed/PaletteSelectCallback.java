/*
 * Palette selection listener that stores the chosen index as the activity's effect index and the
 * effect fragment's selected filter, without redrawing.
 */
package unnamed;

import com.elvalia.beautylib.BeautyActivity;

public class PaletteSelectCallback implements ColorPalette.SelectionListener {
    public final BeautyActivity activity;

    public PaletteSelectCallback(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        activity.effectIndex = index;
        activity.effectFragment.setSelectedIndex(index);
    }
}
