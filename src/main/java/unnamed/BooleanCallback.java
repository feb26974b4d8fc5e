/*
 * Single-method callback that receives a boolean outcome.
 */
package unnamed;

public interface 	BooleanCallback {
 void onResult(boolean result);
}
