// Stands in for the Play licensing library's checker (LicenseChecker) and the licence server behind
// it. That server can't be had here, and it always refuses: every check is answered NOT_LICENSED
// (561), on the main thread, whatever thread asked. No other answer is ever given.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenceChecker {
    static final int NOT_LICENSED = 561;

    final Context context;
    final LicencePolicy policy;
    final String publicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LicenceChecker(Context context, LicencePolicy policy, String publicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = publicKey;
    }

    /**
     * Never consults the policy, unlike LicenseChecker, which first allows from its cached answer.
     */
    public void checkAccess(final LicenceCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLicenceDenied(NOT_LICENSED);
            }
        });
    }

    /** Drops answers not yet delivered. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
