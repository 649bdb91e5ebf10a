// Stand-in for the Facebook SDK's CallbackManager; the real SDK can't be had here.
package com.facebook;

import android.content.Intent;

/**
 * Receives activity results for the share dialog. Nothing is registered with it, so no result is
 * handled.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here; the SDK's manager returns true for handled requests.
                    return false;
                }
            };
        }
    }
}
