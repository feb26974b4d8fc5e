/*
 * Filter list listener that runs the beauty view's finish step, then invalidates the view so it
 * redraws with the result.
 */
package unnamed;

import com.elvalia.beautylib.BeautyActivity;

public class FilterRedrawListener implements FilterAdapter.FilterListener {
    public final BeautyActivity activity;

    public FilterRedrawListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterChanged(int index) {
        activity.beautyView.drawFrame();
        activity.beautyView.invalidate();
    }
}
