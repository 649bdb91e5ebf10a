/*
 * Plain holder of the three views that a score row fills.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one score row, kept as the row's tag.
 */
public class ViewHolder {
	public TextView name;
	public TextView score;
	public ProgressBar progressBar;
}
