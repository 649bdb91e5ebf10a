/*
 * Dialog button handler that only dismisses the dialog; the stored fragment is not used by the
 * click.
 */
package unnamed;

import android.content.DialogInterface;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;

public class DismissDialogOnClickListener implements DialogInterface.OnClickListener {
	final TestCentreFragment fragment;
	
	public DismissDialogOnClickListener(TestCentreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
