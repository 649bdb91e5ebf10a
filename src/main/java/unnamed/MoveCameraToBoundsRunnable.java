/*
 * Runnable that moves the fragment's map camera, without animation, so that the fragment's stored
 * bounds fill the view with 4 pixels of padding.
 */
package unnamed;

import com.google.android.gms.maps.CameraUpdateFactory;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;

public class MoveCameraToBoundsRunnable implements Runnable{

	final TestCentreFragment fragment;

	public MoveCameraToBoundsRunnable(TestCentreFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		TestCentreFragment.getMap(fragment).moveCamera(
				CameraUpdateFactory.newLatLngBounds(TestCentreFragment.getBounds(fragment), 4));
	}
}
