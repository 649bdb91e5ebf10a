/*
 * Button handler that flips the fragment's locationFound flag and shows or hides the list
 * according to the new value. When the flag becomes true, the list and divider are hidden and the
 * locate button shows the map-mode icon. When it becomes false, they are shown again with the
 * my-location icon.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;

public class ToggleListVisibilityOnClickListener implements View.OnClickListener {

	final TestCentreFragment fragment;
	final ListView list;
	final View divider;
	
	public ToggleListVisibilityOnClickListener(TestCentreFragment fragment, ListView list, View divider) {
		this.fragment = fragment;
		this.list = list;
		this.divider = divider;
	}

	@Override
	public void onClick(View view) {
		TestCentreFragment.setLocationFound(fragment, !TestCentreFragment.isLocationFound(fragment))	;
		if (TestCentreFragment.isLocationFound(fragment)){
			list.setVisibility(View.GONE);	
			divider.setVisibility(View.GONE);	
			TestCentreFragment.getLocateButton(fragment).setImageResource(R.drawable.ic_menu_mapmode);
		}else{
			list.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			TestCentreFragment.getLocateButton(fragment).setImageResource(R.drawable.ic_menu_mylocation);
		}
	}

}
