/*
 * Dialog button handler with two modes chosen at construction. When openSplash is false, it opens
 * the app's Play Store details page, built from the package name. When openSplash is true, it
 * restarts the licence check, but only if the dialog's activity is a SplashActivityBase.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import uk.co.dalsanor.constructionskillsbase.SplashActivityBase;
import uk.co.dalsanor.constructionskillsbase.SplashActivityBase.MyDialogFragment;

public class RateAppOnClickListener implements DialogInterface.OnClickListener {

	final MyDialogFragment fragment;
	final boolean openSplash;
	
	public RateAppOnClickListener(MyDialogFragment fragment, boolean openSplash) {
		this.fragment = fragment;
		this.openSplash = openSplash;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (!openSplash){
			Intent viewIntent = new Intent(
				    "android.intent.action.VIEW",
					    Uri.parse("http://play.google.com/store/apps/details?id=" + fragment.getActivity().getApplication().getPackageName()));
					fragment.startActivity(viewIntent);	
		}else{
			// restart licence checker
			if (fragment.getActivity() instanceof SplashActivityBase){
				SplashActivityBase.startLicenceCheck((SplashActivityBase)fragment.getActivity());
			}
		}
	}

	
}
