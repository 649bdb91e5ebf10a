/*
 * Dialog button listener that finishes the activity's back-press handling through a static helper
 * on the activity, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.MainActivity;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public ConfirmDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MainActivity.callSuperOnBackPressed(this.activity);
    }
}
