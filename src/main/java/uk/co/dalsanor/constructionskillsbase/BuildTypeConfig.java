/*
 * Supplies the licence-check callback for the splash screen, which is always a new
 * LicenceCheckHandler bound to that screen.
 */
package uk.co.dalsanor.constructionskillsbase;

import unnamed.LicenceCheckHandler;
import unnamed.LicenceCallback;

public class BuildTypeConfig {
    public static LicenceCallback getLicenceChecker(final SplashActivityBase splashActivityBase) {
        return new LicenceCheckHandler(splashActivityBase);
    }
}
