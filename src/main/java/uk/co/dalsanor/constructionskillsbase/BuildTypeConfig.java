package uk.co.dalsanor.constructionskillsbase;

import unnamed.LicenceCheckHandler;
import unnamed.LicenceCheckListener;

public class BuildTypeConfig {
    /**
     * Each call returns a new LicenceCheckHandler bound to the given splash activity.
     */
    public static LicenceCheckListener getLicenceChecker(final SplashActivityBase splashActivityBase) {
        return new LicenceCheckHandler(splashActivityBase);
    }
}
