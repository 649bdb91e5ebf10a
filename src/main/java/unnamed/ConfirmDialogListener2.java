/*
 * Handles a click on its dialog by closing the dialog and calling setEnabled(true) on the
 * fragment's sensor listener. The clicked button index is ignored, so every button behaves the
 * same way.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.SessionProgressFragment;

public class ConfirmDialogListener2 implements DialogInterface.OnClickListener {

    final SessionProgressFragment fragment;

    public ConfirmDialogListener2(SessionProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SessionProgressFragment.getSensorListener(fragment).setEnabled(true);
    }

};
