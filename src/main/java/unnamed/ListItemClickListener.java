/*
 * Forwards a click on a whole list row to the fragment's onListItemClick. It passes the row view
 * captured at binding time, its position and the adapter's item id for that position.
 */
package unnamed;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {

	final TestCentreAdapter adapter;
	
	final View rowView;
	
	final int position;

	ListItemClickListener(TestCentreAdapter adapter, View rowView, int position) {
		this.adapter = adapter;
		this.rowView = rowView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.onListItemClick(adapter.fragment.getListView(), this.rowView,
				position, adapter.getItemId(position));
	}
}
