/*
 * RelativeLayout measured as if its height constraint were its width constraint. When the width is
 * exact, the height is forced to equal the width.
 */
package com.melsaro.metal.BeautyPlus.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    // the width spec is used for both dimensions so the layout stays square
    @Override
    public void onMeasure(int widthMeasureSpec, int oldHeightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


    /**
     * Constructor used when the layout is inflated from XML.
     */
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
