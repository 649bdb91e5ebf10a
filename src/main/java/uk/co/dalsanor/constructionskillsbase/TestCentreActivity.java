/*
 * Activity that only hosts one fragment. On first creation it adds TestCentreFragment to the
 * content root; after a state restore it adds nothing.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Hosts the test centre map and list (TestCentreFragment).
 */
public class TestCentreActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment manager restores the fragment itself after a state restore.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, TestCentreFragment.newInstance()).commit();
		}
	}
}
