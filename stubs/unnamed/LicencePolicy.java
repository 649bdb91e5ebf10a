// Stands in for the Play licensing library's policy (ServerManagedPolicy): it keeps the context and
// the obfuscator the policy would store its answers with.
package unnamed;

import android.content.Context;

public class LicencePolicy {
    final Context context;
    final DeviceBoundObfuscator obfuscator;

    /**
     * Only stores its arguments; ServerManagedPolicy also loads saved answers here.
     */
    public LicencePolicy(Context context, DeviceBoundObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
