/*
 * Runs a postcode search when the keyboard's Go action is pressed, using the field text trimmed of
 * surrounding spaces.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;

public class SearchEditorActionListener2 implements TextView.OnEditorActionListener {


	final TestCentreFragment fragment;

	public SearchEditorActionListener2(TestCentreFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Returning false for other actions, or when the search returns null, leaves the event to
		// the default editor handling.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			String search = v.getText().toString().trim();
			if (TestCentreFragment.searchPostcode(fragment, search) != null){
				handled = true;
			}
		}
		return handled;
	}
	
}
