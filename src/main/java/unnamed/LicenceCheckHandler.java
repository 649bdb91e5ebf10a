/*
 * Acts on licence check results for the splash activity. An allowed result, or a denial with
 * reason 291 while the device has no connection, hands control back to the activity's
 * onLicenceAllowed on its UI thread. Any other denial shows a no-licence dialog fragment, and an
 * error shows a long toast containing the reason code.
 */
package unnamed;

import android.widget.Toast;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase;
import uk.co.dalsanor.imagitechlibrary.ConnectivityUtils;
import uk.co.dalsanor.constructionskillsbase.SplashActivityBase.MyDialogFragment;

public class LicenceCheckHandler implements LicenceCallback {

    SplashActivityBase activity;

    public LicenceCheckHandler(SplashActivityBase splashActivity) {
        this.activity = splashActivity;
    }

    /**
     * Wraps the activity's allowed callback in a LicenceDialogRunnable and posts it with
     * runOnUiThread, so the activity's handler runs on the UI thread whichever thread delivered
     * the licence result.
     */
    private void notifyActivityOnUiThread() {
        Runnable myRunnable = new LicenceDialogRunnable(this);
        activity.runOnUiThread(myRunnable);
    }

    @Override
    public void onLicenceAllowed(int reason) {
        notifyActivityOnUiThread();
    }

    @Override
    public void onLicenceDenied(int reason) {

        // Reason 291 while offline is treated as allowed
        if(reason == 291 && !ConnectivityUtils.isConnected(activity)){
            notifyActivityOnUiThread();
        } else{

            showUnlicensedDialog();
        }
    }

    private void showUnlicensedDialog() {
        MyDialogFragment dialog = MyDialogFragment.newInstance(true);
        // The dialog is tagged "no_licence" in the activity's support fragment manager.
        dialog.show(activity.getSupportFragmentManager(), "no_licence");
    }

    @Override
    public void onLicenceError(int reason) {
        // The reason code is placed in the message, for example "Problem checking license. Error
        // 3".
        String errorMsg = String.format("Problem checking license. Error %d", reason);
        Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
    }
}
