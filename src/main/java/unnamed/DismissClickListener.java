/*
 * Dialog button listener that dismisses the dialog it was pressed in, whichever button triggered
 * it.
 */
package unnamed;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final UpsellDialogFragment fragment;

    DismissClickListener(UpsellDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
