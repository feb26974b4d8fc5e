/*
 * Receives the volume ratio that VolumeObserver reports on start and on change.
 */
package unnamed;

public interface VolumeCallback {
    void onVolumeChanged(float volume);
}
