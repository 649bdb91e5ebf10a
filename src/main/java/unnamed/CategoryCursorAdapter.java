/*
 * Binds category rows from a cursor to list items, then adds per-row styling that
 * SimpleCursorAdapter does not do: a coloured swatch, a matching check-mark drawable and, for rows
 * marked in checkedStates, a cover showing the percentage and count of viewed questions. The
 * cursor must carry category_color_index, viewed_questions and total_questions columns.
 * checkedStates is allocated by the attached CategoryCursorObserver on the first data change, and
 * setChecked writes to it and triggers a redraw.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.dalsanor.constructionskillsbase.CandidateTypeImpl;
import uk.co.dalsanor.constructionskillsbase.CategoriesActivity;
import uk.co.dalsanor.constructionskillsbase.CategoryColours;
import uk.co.dalsanor.constructionskillsbase.R;
import uk.co.dalsanor.imagitechlibrary.Utils;

public class CategoryCursorAdapter extends SimpleCursorAdapter {
	final CategoriesActivity activity;
	/**
	 * Registered in the constructor; its onChanged creates checkedStates, so getView cannot reach
	 * the flagged-cover code safely before the first data change has happened.
	 */
	private CategoryCursorObserver observer = new CategoryCursorObserver(this);

	/**
	 * One entry per cursor row, indexed by row position without the list header; sized once from
	 * the cursor count when first created.
	 */
	boolean[] checkedStates;

	/**
	 * Called for each text binding; when the bound value names a known candidate, that candidate's
	 * display name is shown instead of the raw value.
	 */
	@Override
	public void setViewText(TextView view, String name) {
		Candidate candidate = CandidateTypeImpl.findCandidateByName(name);
		if (candidate != null) {
			super.setViewText(view, candidate.getDisplayName());
		} else {
			super.setViewText(view, name);
		}
	}

	public CategoryCursorAdapter(CategoriesActivity activity, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.activity = activity;
		registerDataSetObserver(observer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);

		Cursor cursor = this.getCursor();
		if (cursor != null && cursor.getCount() > 0) {

			// Set the colour of the coloured icon
			ImageView view = (ImageView) v.findViewById(R.id.category_colour_swatch);
			cursor.moveToPosition(position);
			// The stored index is one-based, so subtracting 1 gives the zero-based index used for
			// both the colour array and CategoryColours.COLOURS; a stored 1 becomes 0.
			int colourIndex = (cursor.getInt(cursor.getColumnIndex("category_color_index")))-1;
			Resources res = activity.getResources();
			TypedArray colours = res.obtainTypedArray(R.array.category_colours);
			int colour = Utils.getColourFromIndex(colours, colourIndex);
			// The TypedArray is obtained afresh for every row and recycled as soon as the colour
			// has been read from it.
			colours.recycle();
			GradientDrawable d = new GradientDrawable();
			d.setColor(colour);
			d.setSize(res.getDimensionPixelSize(R.dimen.small_icon_width), res.getDimensionPixelSize(R.dimen.small_icon_height));
			view.setImageDrawable(d);

			// Set the check mark drawable matching the colour
			CheckedTextView checkedView = (CheckedTextView) v.findViewById(android.R.id.text1);
			// pick the appropriate drawable
			int cmDrawableId;
			// Picks one of several fixed check-mark drawable resource ids by the value in COLOURS
			// at this index; any value without its own case falls through to the default id.
			switch (CategoryColours.COLOURS[colourIndex]) {
			case 1:
				cmDrawableId = 2130837641;
				break;
			case 2:
				cmDrawableId = 2130837643;
				break;
			case 5:
				cmDrawableId = 2130837642;
				break;
			case 6:
				cmDrawableId = 2130837638;
				break;
			case 8:
				cmDrawableId = 2130837639;
				break;
			default:
				cmDrawableId = 2130837640;
				break;
			}
			checkedView.setCheckMarkDrawable(cmDrawableId);
			
			View sub = v.findViewById(R.id.flagged_cover);
			if (sub != null) {
				// Shows the progress cover only for rows marked through setChecked; other rows
				// hide it, which also clears the cover on a recycled view.
				if (checkedStates[position]) {
					if (cursor != null) {
						TextView progressArea = (TextView) sub.findViewById(R.id.percentage_completed);
						int viewedQuestions = cursor.getInt(cursor.getColumnIndex("viewed_questions"));
						int totalQuestions = cursor.getInt(cursor.getColumnIndex("total_questions"));
						// Float division truncated by the int cast: 3 viewed of 8 total gives
						// 37.5, shown as 37.
						int progressPercent = (int)(viewedQuestions * 100.0f / totalQuestions);
						if (progressArea != null) {
							progressArea.setText(activity.getString(R.string.str_percent_completed, progressPercent));
							progressArea.setBackgroundColor(colour);
						}
						progressArea = (TextView) v.findViewById(R.id.total_number_questions);
						if (progressArea != null) {
							// The plural form is chosen by the total count, while the viewed and
							// total counts both fill the format arguments.
							progressArea.setText(activity.getResources().getQuantityString(R.plurals.num_questions_viewed, totalQuestions, Integer.valueOf(viewedQuestions), Integer.valueOf(totalQuestions)));
							progressArea.setBackgroundColor(colour);
						}
						sub.setVisibility(View.VISIBLE);
					}
				} else {
					sub.setVisibility(View.GONE);
				}
			}

		}


		return v;
	}
	
	public void setChecked(int itemPosition, boolean checked) {
		int offset = 0;
		if (CategoriesActivity.getHeaderView(activity) != null) offset = 1;
		// List positions include the header row when one is present, so position 3 maps to
		// checkedStates[2]; notifyDataSetChanged then redraws the rows, and the observer leaves
		// the existing array in place.
		checkedStates[itemPosition-offset] = checked;
		notifyDataSetChanged();
	}

}
