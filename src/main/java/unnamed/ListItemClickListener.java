package unnamed;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {

	final TestCentreAdapter adapter;
	
	final View v;
	
	final int position;

	ListItemClickListener(TestCentreAdapter adapter, View v, int position) {
		this.adapter = adapter;
		this.v = v;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Passes the row view captured when the row was bound, not the clicked view, plus the
		// adapter's id for that position.
		adapter.fragment.onListItemClick(adapter.fragment.getListView(), this.v,
				position, adapter.getItemId(position));
	}
}
