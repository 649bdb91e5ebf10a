/*
 * List adapter that binds test centre rows through SimpleAdapter's map data and layout, then
 * attaches a row click listener and a directions button listener to each row. The listeners look
 * up addresses in items by position, so setItems must be given a list in the same order as the map
 * data before a row is clicked.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import uk.co.dalsanor.constructionskillsbase.TestCentreFragment;

	public class TestCentreAdapter extends SimpleAdapter {

		List<Address2> items;
		final TestCentreFragment fragment;

		public TestCentreAdapter(TestCentreFragment fragment, Context context,
				List<? extends Map<String, ?>> data, String[] from, int[] to) {
			super(context, data, R.layout.list_item_address, from, to);
			this.fragment = fragment;
		}

		public void setItems(List<Address2> items) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Both listeners are set anew on every call, including for recycled views, so a reused
			// view never keeps its old position.
			View v = super.getView(position, convertView, parent);

			// Add onclick listeners for list item and directions button
			v.setOnClickListener(new ListItemClickListener(this, v, position));
			ImageView button = (ImageView) v.findViewById(R.id.directions_button);
			button.setOnClickListener(new DirectionsOnClickListener(this, position));

			return v;
		}
	}
