/*
 * List adapter for CategoryScore rows that, on top of the base adapter's row view, swaps the row's
 * progress bar drawable according to the score's colour index. It expects the view returned by
 * super.getView to carry a ViewHolder tag holding a progressBar.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.dalsanor.constructionskillsbase.CategoryColours;

public class CategoryScoreAdapter extends ArrayAdapterBase<CategoryScore> {
	public CategoryScoreAdapter(Context context, int resource, int textViewResourceId, List<CategoryScore> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Get the view holder stored in the row's tag
		ViewHolder holder = (ViewHolder) view.getTag();
		Resources res = context.getResources();
		// Get a correctly coloured drawable and apply to the progress bar
		int colourIndex = CategoryColours.getZeroBasedColourIndex(itemAt(position).getColourIndex());
		// Each listed COLOURS value selects its own fixed progress-drawable resource id and any
		// other value uses the default id; the drawable is set on every call, since a recycled row
		// may still hold the previous row's drawable.
		switch (CategoryColours.COLOURS[colourIndex]) {
		case 1:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837885));
			break;
		case 2:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837880));
			break;
		case 3:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837870));
			break;
		case 4:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837850));
			break;
		case 5:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837875));
			break;
		case 6:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837855));
			break;
		case 7:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837860));
			break;
		case 8:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837865));
			break;
		case 9:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837845));
			break;
		default:
			holder.progressBar.setProgressDrawable(res.getDrawable(2130837884));
			break;
		}
			
		return view;
	}
}
