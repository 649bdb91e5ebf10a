/*
 * Dialog button handler that asks the held ProgressActivity to reset its progress, passing the
 * activity to itself, for whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.ProgressActivity;

public class ProgressRetryListener implements DialogInterface.OnClickListener {

    final ProgressActivity activity;

    public ProgressRetryListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetProgress(activity);
    }


}
