/*
 * Dialog button listener that closes the dialog whichever button is pressed, and does nothing to
 * the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public DismissDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
