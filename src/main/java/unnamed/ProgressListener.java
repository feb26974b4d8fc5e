/*
 * Callback for a process that reports its start, a float progress value, and its end.
 */
package unnamed;

public interface ProgressListener {
    void onStart();

    void onProgress(float f);

    void onEnd();
}
