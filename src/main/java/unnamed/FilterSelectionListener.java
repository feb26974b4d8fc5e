/*
 * Filter list selection listener that stores the chosen index as the activity's effect index and
 * the effect fragment's selected filter, without redrawing.
 */
package unnamed;

import com.elvalia.beautylib.BeautyActivity;

public class FilterSelectionListener implements FilterAdapter.SelectionListener {
    public final BeautyActivity activity;

    public FilterSelectionListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        activity.effectIndex = index;
        activity.effectFragment.setSelectedIndex(index);
    }
}
