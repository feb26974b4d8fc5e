/*
 * The filter panel's thumbnails (FilterAdapter rows): drawable ids, one per filter position, 0 being
 * the original picture; EffectFragment.effectData maps the others to HDR-light presets.
 */
package unnamed;

import com.melsaro.metal.BeautyPlus.R;

public class LookupTable {
    public static int[] thumbnails = {
            R.drawable.filter_00, R.drawable.filter_01, R.drawable.filter_02,
            R.drawable.filter_03, R.drawable.filter_04, R.drawable.filter_05,
            R.drawable.filter_06, R.drawable.filter_07, R.drawable.filter_08,
            R.drawable.filter_09, R.drawable.filter_10, R.drawable.filter_11,
            R.drawable.filter_12, R.drawable.filter_13, R.drawable.filter_14,
            R.drawable.filter_15, R.drawable.filter_16, R.drawable.filter_17,
            R.drawable.filter_18, R.drawable.filter_19, R.drawable.filter_20,
            R.drawable.filter_21, R.drawable.filter_22, R.drawable.filter_23,
            R.drawable.filter_24, R.drawable.filter_25, R.drawable.filter_26,
            R.drawable.filter_27, R.drawable.filter_28, R.drawable.filter_29,
            R.drawable.filter_30, R.drawable.filter_31, R.drawable.filter_32
    };
}
