package uk.co.dalsanor.imagitechlibrary;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** A spinner adapter class that provides a hint option in the spinner that does not
 * appear in the dropdown list.
 */
public class SpinnerHintAdapter extends ArrayAdapter {
		
	public SpinnerHintAdapter(Context context, int textViewResId, List objects) {
		super(context, textViewResId, objects);
	}
	
	/**
	 * Relies on the hint being the last item, as generateSpinnerList adds it, so
	 * setSelection(getCount()) shows the hint.
	 */
	@Override
	public int getCount() {
		// The hidden item, reducing the count of shown items
		return super.getCount() - 1;
	}
	
	@Override
	public Object getItem(int position) {
		return getSpinnerHintedItem(position);
	}
	
	/**
	 * Every item must be a SpinnerHintedItem or this cast throws.
	 */
	public SpinnerHintedItem getSpinnerHintedItem(int position) {
		return (SpinnerHintedItem) super.getItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

}
