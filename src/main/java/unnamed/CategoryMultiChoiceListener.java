package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import uk.co.dalsanor.constructionskillsbase.CategoriesActivity;
import uk.co.dalsanor.constructionskillsbase.R;

/**
 * Swipe handling for the category list: a right swipe checks a row, a left swipe unchecks it, and
 * the flagged header only toggles its cover view.
 */
public class CategoryMultiChoiceListener extends SwipeRowTouchListener {
	final CategoriesActivity activity;
		
	public CategoryMultiChoiceListener(CategoriesActivity activity, Context context, PracticeClickListener clickListener) {
		this(activity, context);
	}
	
	private CategoryMultiChoiceListener(CategoriesActivity activity, Context context) {
		super(context, activity.categoryList);
		this.activity = activity;
	}

	/**
	 * Records the touched row's list position and whether it is currently checked. A touch on a
	 * disabled row leaves the values from the previous touch unchanged.
	 */
	@Override
	public void onRowTouched(ListView listView, View row, int position) {
		/*
		 * The position of the row is looked up from the row view handed to us here.
		 *
		 * First, see if the row touched is the header row.
		 */
		if ( CategoriesActivity.getHeaderView(activity) != null  &&  row.equals(CategoriesActivity.getHeaderView(activity)) ) {
			itemPosition = listView.getPositionForView((View)CategoriesActivity.getHeaderView(activity));
			swiping = activity.categoryList.isItemChecked(itemPosition);
			activity.logger.debug("touched flagged item.");
		} else {
			if ( listView.getAdapter().isEnabled(position) ) {
				itemPosition = listView.getPositionForView(row);
				swiping = activity.categoryList.isItemChecked(itemPosition);
			}
		}
	}

	@Override
	public void onSwipeRight() {
		// Whenever a header exists, position 0 means the header. setChecked removes the header
		// offset itself.
		super.onSwipeRight();
		// the header row shows its cover view directly
		if (itemPosition == 0 && CategoriesActivity.getHeaderView(activity) != null) {
			((View)CategoriesActivity.getHeaderView(activity)).findViewById(R.id.flagged_cover).setVisibility(View.VISIBLE);
		} else {
			activity.categoryAdapter.setChecked(itemPosition, true);
		} 
	}


	@Override
	public void onSwipeLeft() {
		super.onSwipeLeft();
		// the header row hides its cover view directly
		if (itemPosition == 0 && CategoriesActivity.getHeaderView(activity) != null) {
			((View)CategoriesActivity.getHeaderView(activity)).findViewById(R.id.flagged_cover).setVisibility(View.GONE);
		} else {
			activity.categoryAdapter.setChecked(itemPosition, false);
		}
		
	}
	
	
}
