package uk.co.dalsanor.constructionskillsbase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import unnamed.FinishActivityOnClickListener;
import unnamed.RateAppOnClickListener;

/**
 * Licence error dialog that cannot be dismissed by Back or an outside tap, leaving only its two
 * buttons.
 */
public class SplashActivityBase$MyDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		boolean showRetry = getArguments().getBoolean("show_retry");

        FragmentActivity activity = getActivity();
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

		dialogBuilder.setTitle(activity.getString(R.string.license_dialog_error_title));

		String messageText;
		String positiveText;
		// show_retry selects the retry wording; otherwise the not-available message and action are
		// shown.
		if(showRetry) {
			messageText = activity.getString(R.string.license_dialog_error_message);
			positiveText = activity.getString(R.string.license_dialog_error_retry);
		}
		else {
			messageText = activity.getString(R.string.license_dialog_not_available_message);
			positiveText = activity.getString(R.string.license_dialog_not_available_action);
		}

		dialogBuilder.setMessage(messageText)
				.setPositiveButton(positiveText, new RateAppOnClickListener(this, showRetry)).setOnCancelListener(null)
				.setNegativeButton(activity.getString(R.string.license_dialog_exit), new FinishActivityOnClickListener(this)).setCancelable(false);
				// Create the AlertDialog object and return it


		AlertDialog dialog = dialogBuilder.create();
		dialog.setOnDismissListener(null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// The fragment's own flag is set too, because DialogFragment applies its cancelable
		// setting to the dialog it shows.
		this.setCancelable(false);
		return dialog;
	}

	/**
	 * Use this factory: onCreateDialog reads show_retry from the arguments, which are null on a
	 * bare constructor.
	 */
	public static SplashActivityBase$MyDialogFragment newInstance(boolean showRetry){
		Bundle args = new Bundle();

		SplashActivityBase$MyDialogFragment myDialogFragment = new SplashActivityBase$MyDialogFragment();

		// Stored in the arguments so the value survives fragment recreation.
		args.putBoolean("show_retry", showRetry);

		myDialogFragment.setArguments(args);
		return myDialogFragment;
	}
}
