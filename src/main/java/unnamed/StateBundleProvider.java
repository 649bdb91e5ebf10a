package unnamed;

import android.os.Bundle;

/**
 * Provides a Bundle holding the implementing object's state.
 */
public interface StateBundleProvider {

    /**
     * Returns this object's current state packed into a Bundle.
     */
    public Bundle getStateBundle();
}
