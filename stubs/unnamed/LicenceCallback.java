// Stands in for the Play licensing library's checker callback (LicenseCheckerCallback).
package unnamed;

public interface LicenceCallback {
    void onLicenceAllowed(int reason);

    void onLicenceDenied(int reason);

    void onLicenceError(int reason);
}
