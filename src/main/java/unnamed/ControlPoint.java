/*
 * One point (x = input level, y = output level) of a tone curve, for HdrLightHelper.buildCurve and
 * solveSpline.
 */
package unnamed;

import android.graphics.Point;

public class ControlPoint extends Point {
}
