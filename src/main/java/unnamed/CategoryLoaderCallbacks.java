/*
 * Loader callbacks for the categories screen: create a CategoriesCursorLoader for the activity,
 * hand each finished cursor to the activity's category adapter and then restore the saved
 * selection, and detach the cursor when the loader resets.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import uk.co.dalsanor.constructionskillsbase.CategoriesActivity;

public class CategoryLoaderCallbacks implements LoaderCallbacks<Cursor> {
	final CategoriesActivity activity;
	
	public CategoryLoaderCallbacks(CategoriesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		activity.logger.debug("Creating cursor loader");
		return new CategoriesCursorLoader(activity);		
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		activity.categoryAdapter.changeCursor(cursor);
		activity.categoryAdapter.notifyDataSetChanged();
		
		activity.logger.debug("Loaded cursor");
		
		// Runs after the adapter has the new cursor, so the restored selection applies to the rows
		// just loaded.
		activity.restoreSelection();
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference because the loader closes the cursor it delivered when it
		// resets.
		activity.categoryAdapter.changeCursor(null); 
	}

}
