/*
 * Button handler whose only action is to toggle the fragment's search mode; the clicked view is
 * ignored.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;

public class RefreshTestCentreOnClickListener implements View.OnClickListener {

	final TestCentreFragment fragment;

	public RefreshTestCentreOnClickListener(TestCentreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toggleSearchMode();

	}

}
