/*
 * Data-set observer attached to a CategoryCursorAdapter that lazily allocates the adapter's
 * checkedStates array, sized to the current cursor's row count, on the first change that finds a
 * cursor; later notifications keep the existing array.
 */
package unnamed;

import android.database.Cursor;
import android.database.DataSetObserver;

final class CategoryCursorObserver extends DataSetObserver {
	final CategoryCursorAdapter owner;
	
	CategoryCursorObserver(CategoryCursorAdapter owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		Cursor cursor = owner.getCursor();
		if (cursor != null) {
			if (owner.checkedStates == null) {
				owner.checkedStates = new boolean[cursor.getCount()];
			}
		}
	}

}
