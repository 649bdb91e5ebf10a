/*
 * AsyncTask that looks up a postcode with the platform Geocoder in the background and writes the
 * first match into an array supplied by the caller.
 */
package unnamed;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;

/**
 * Second attempt at geocoding a postcode, off the UI thread; the first address found is left in
 * results[0], which stays null when none is found.
 */
public class GeocodeTask extends AsyncTask<Void, Void, Void> {

	final TestCentreFragment fragment;
	final String postcode;
	/**
	 * Shared with the caller. It needs at least one slot, and only slot 0 is ever written.
	 */
	public final Address[] results;

	public GeocodeTask(TestCentreFragment fragment, String postcode, Address[] results) {
		this.fragment = fragment;
		this.postcode = postcode;
		this.results = results;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Activity activity = fragment.getActivity();
		// A detached fragment has no activity to give the Geocoder, so no lookup is made.
		if (activity != null) {
			try {
				List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocationName(postcode, 1);
				if (addresses != null && !addresses.isEmpty()) {
					results[0] = addresses.get(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
