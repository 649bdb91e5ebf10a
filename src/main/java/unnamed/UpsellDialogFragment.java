package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog offering to open the pro URL or dismiss. The activity and its strings come from the
 * listener that created it.
 */
class UpsellDialogFragment extends DialogFragment {
    final UpsellClickListener upsellListener;

    UpsellDialogFragment(UpsellClickListener upsellListener) {
        this.upsellListener = upsellListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(upsellListener.activity).setMessage(upsellListener.activity.getString(R.string.dialog_upsell_message))
                .setPositiveButton(upsellListener.activity.getString(R.string.dialog_upsell_view_url), new ViewUrlClickListener(this))
                .setNegativeButton(upsellListener.activity.getString(R.string.dialog_upsell_dismiss), new DismissClickListener(this))
                .create();
    }
}
