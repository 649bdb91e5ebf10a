/*
 * Dialog button handler that opens the system location source settings screen. It starts the
 * screen for a result with request code 200, so the result comes back to the fragment under that
 * code.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;

public class OpenLocationSettingsOnClickListener implements DialogInterface.OnClickListener {
	final TestCentreFragment fragment;
	
	public OpenLocationSettingsOnClickListener(TestCentreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = 
				new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		fragment.startActivityForResult(intent, 200);	
	}

}
