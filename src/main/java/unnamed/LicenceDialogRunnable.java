/*
 * Runnable that, when run, calls onLicenceAllowed on the splash activity it reaches through the
 * handler's activity field.
 */
package unnamed;

class LicenceDialogRunnable implements Runnable {

    final LicenceCheckHandler licenceHandler;

    LicenceDialogRunnable(LicenceCheckHandler licenceCheckHandler) {
        this.licenceHandler = licenceCheckHandler;
    }

    @Override
    public void run() {
        licenceHandler.activity.onLicenceAllowed();
    }
}
