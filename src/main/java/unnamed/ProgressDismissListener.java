/*
 * Dialog button handler that closes the dialog and then turns the activity's accelerometer
 * listener back on.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.ProgressActivity;

public class ProgressDismissListener implements DialogInterface.OnClickListener {

    final ProgressActivity activity;

    public ProgressDismissListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs after the dismiss call, so the listener is enabled again only once the dialog has
        // been told to close.
        ProgressActivity.getAccelerometerListener(activity).setEnabled(true);
    }

}
