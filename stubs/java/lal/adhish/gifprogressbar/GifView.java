/*
 * Stand-in for lal.adhish.gifprogressbar.GifView of the GifProgressBar library (not available
 * here): an ImageView that shows its image without animating it.
 */
package lal.adhish.gifprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
