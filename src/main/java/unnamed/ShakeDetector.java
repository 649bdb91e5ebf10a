/*
 * Turns accelerometer readings into shake notifications. Each event's acceleration magnitude is
 * compared with the previous one, and the change is added to a running total that decays. The
 * listener's onShake is called whenever that total exceeds 11. setEnabled(false) pauses detection
 * by ignoring events without resetting any state.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private static final String TAG = ShakeDetector.class.getSimpleName();
    private ResetCallback listener;
    private float shakeForce;
    private float currentMagnitude;
    private float previousMagnitude;
    private boolean enabled;
    
    public ShakeDetector() {
        super();
        shakeForce       = 0.0f;
        // Both magnitudes start at standard gravity, so a device at rest shows a change near zero
        // from the very first event.
        currentMagnitude = SensorManager.GRAVITY_EARTH;
        previousMagnitude = SensorManager.GRAVITY_EARTH;
        enabled = true;
    }
    public void setListener(ResetCallback listener) {
        this.listener = listener;
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (enabled) {
            float x = event.values[0]; 
            float y = event.values[1];
            float z = event.values[2];
            previousMagnitude = currentMagnitude;
            currentMagnitude = (float) Math.sqrt(x*x + y*y + z*z);
            // decaying sum of magnitude changes
            shakeForce = shakeForce*0.9f + (currentMagnitude - previousMagnitude); 
            if (shakeForce > 11 && listener != null) {
                listener.onShake();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean isEnabled() {
        return enabled;
    }
}
