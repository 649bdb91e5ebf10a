/*
 * A single callback, run on every detected shake.
 */
package unnamed;

/**
 * Told by ShakeDetector when the device is shaken; the progress screens answer by offering to reset
 * the stored progress.
 */
public interface ResetCallback {
    void onShake();
}
