/*
 * Dialog button handler that closes the whole activity hosting the given dialog fragment, not just
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase.MyDialogFragment;

public class FinishActivityOnClickListener implements DialogInterface.OnClickListener {

	final MyDialogFragment fragment;

	public FinishActivityOnClickListener(MyDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id1) {
		fragment.getActivity().finish();
	}
	
}
