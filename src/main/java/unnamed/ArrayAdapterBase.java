/*
 * ArrayAdapter whose rows show a Weighted item's label, score text and progress bar. Each row
 * keeps its views in a ViewHolder tag, so the view lookups run once per inflated row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter of scored items: each row shows the item's label, its score out of its total (in the
 * given text view) and a bar, and carries a ViewHolder as its tag.
 */
public class ArrayAdapterBase<T extends Weighted> extends ArrayAdapter<T> {
	protected final Context context;
	private final int textViewResourceId;

	public ArrayAdapterBase(Context context, int resource, int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
	}

	public T itemAt(int position) {
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and writes the item's toString() into the text
		// view; the score text set below then overwrites it.
		View view = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) view.getTag();
		// A row with no tag is new, so its views are looked up once; a recycled row already
		// carries its holder. The tag must be either null or a ViewHolder.
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.category_name);
			holder.score = (TextView) view.findViewById(textViewResourceId);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.category_progress);
			view.setTag(holder);
		}
		T item = itemAt(position);
		holder.name.setText(item.getLabel());
		// For example, a score of 7 out of 10 shows "7/10" and a bar filled to 7 of a maximum of
		// 10.
		holder.score.setText(item.getOverallScore() + "/" + item.getTotalScore());
		holder.progressBar.setMax(item.getTotalScore());
		holder.progressBar.setProgress(item.getOverallScore());
		return view;
	}
}
