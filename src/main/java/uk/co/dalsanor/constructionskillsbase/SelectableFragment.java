/*
 * Base fragment that, once its view exists, sets the stored click listener on the root view; with
 * no listener set, the view is left as it is.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class SelectableFragment extends Fragment {
	// ATTRIBUTES
	private View.OnClickListener clickListener;
	
	// EVENT HANDLING
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (clickListener != null) {
			view.setOnClickListener(clickListener);
		}
	}
}
