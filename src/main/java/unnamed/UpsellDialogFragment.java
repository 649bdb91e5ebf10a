package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog offering to open the pro URL or dismiss. The activity and its strings are those the
 * fragment is attached to, so the fragment manager can re-create it.
 */
public class UpsellDialogFragment extends DialogFragment {
    final UpsellClickListener upsellListener;

    public UpsellDialogFragment() {
        this(null);
    }

    UpsellDialogFragment(UpsellClickListener upsellListener) {
        this.upsellListener = upsellListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(getActivity().getString(R.string.dialog_upsell_message))
                .setPositiveButton(getActivity().getString(R.string.dialog_upsell_view_url), new ViewUrlClickListener(this))
                .setNegativeButton(getActivity().getString(R.string.dialog_upsell_dismiss), new DismissClickListener(this))
                .create();
    }
}
