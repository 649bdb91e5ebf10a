/*
 * Opens a route to the test centre at the clicked list position by firing an ACTION_VIEW intent
 * for a maps web link. The start point is the searched postcode's coordinates in postcode mode.
 * Otherwise it is the device's last known location, which is first cached on the fragment. If no
 * location is known, the coordinates cached earlier on the fragment are used.
 */
package unnamed;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;
import uk.co.dalsanor.constructionskillsbase.TestCentreFragment.LocationSearchMode;

/**
 * Open google maps via an intent.
 */
class DirectionsOnClickListener implements View.OnClickListener {
	
	final TestCentreAdapter adapter;
	
	final int position;

	DirectionsOnClickListener(TestCentreAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

			Address2 address = adapter.items.get(position);
			
            double sourceLatitude = 0, destinationLatitude = 0, sourceLongitude = 0, destinationLongitude = 0;
            destinationLatitude = address.getLatitude();
            destinationLongitude = address.getLongitude();
            // Get current location
            LocationManager lm = TestCentreFragment.getLocationManager(adapter.fragment);
    		// A zero latitude or longitude counts as no postcode result, so a search exactly on
    		// the equator or the prime meridian falls back to the device location.
    		if (adapter.fragment.getSearchMode() == LocationSearchMode.POSTCODE && TestCentreFragment.getSearchLatitude(adapter.fragment) != 0 && TestCentreFragment.getSearchLongitude(adapter.fragment) != 0) {
    			sourceLatitude = TestCentreFragment.getSearchLatitude(adapter.fragment);
    			sourceLongitude = TestCentreFragment.getSearchLongitude(adapter.fragment);
    		} else {
    			String locationProvider = TestCentreFragment.findBestProvider(adapter.fragment, lm);
    			Location location = lm.getLastKnownLocation(locationProvider);
    			// Cache the last known location
    			if (location != null) {
    				TestCentreFragment.setCurrentLatitude(adapter.fragment, location.getLatitude());
    				TestCentreFragment.setCurrentLongitude(adapter.fragment, location.getLongitude());
    			}
    			sourceLatitude = TestCentreFragment.getCurrentLatitude(adapter.fragment);
    			sourceLongitude = TestCentreFragment.getCurrentLongitude(adapter.fragment);
            }
    		// The doubles are joined with their default string form; for example, 51.5 and -0.12
    		// give saddr=51.5,-0.12.
    		String uri = "http://maps.google.com/maps?saddr=" + sourceLatitude + "," + sourceLongitude + "&daddr=" + destinationLatitude + "," + destinationLongitude;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(uri));
            adapter.fragment.startActivity(intent);


	}
}
