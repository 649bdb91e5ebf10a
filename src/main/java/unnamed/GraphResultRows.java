/*
 * Builds two reusable result rows, one normal and one highlighted, adds them hidden to the graph
 * view, and fills one of them from the session results on each bindRow call. Both rows share a
 * RowClickListener that hides a row when it is tapped. Because only two views exist, each bind
 * overwrites that row's previous content.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import uk.co.dalsanor.constructionskillsbase.GraphView;

public class GraphResultRows {
    final GraphView graphView;
    private Context context;
    /**
     * Inflated once in the constructor and reused for every highlighted bind.
     */
    private View highlightedRow;
    private int highlightedLayoutRes;
    private LayoutInflater inflater;
    private int normalLayoutRes;
    private View normalRow;
    private List<SessionResult> results;

    /**
     * Both rows exist and belong to graphView as soon as construction ends, so the graph has its
     * children before any bind.
     */
    public GraphResultRows(GraphView graphView, Context context, List<SessionResult> list, int normalLayoutRes, int highlightedLayoutRes) {
        this.graphView = graphView;
        this.normalRow = null;
        this.highlightedRow = null;
        this.context = context;
        this.results = list;
        this.normalLayoutRes = normalLayoutRes;
        this.highlightedLayoutRes = highlightedLayoutRes;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        RowClickListener rowClickListener = new RowClickListener(this, graphView);
        // Inflated without a parent and then added to graphView. An INVISIBLE row keeps its layout
        // space but is not drawn.
        this.normalRow = this.inflater.inflate(this.normalLayoutRes, null, true);
        this.normalRow.setOnClickListener(rowClickListener);
        graphView.addView(this.normalRow);
        // Binding later does not change the row's visibility, so the caller must make the row
        // visible itself.
        this.normalRow.setVisibility(View.INVISIBLE);
        this.highlightedRow = this.inflater.inflate(this.highlightedLayoutRes, null, true);
        this.highlightedRow.setOnClickListener(rowClickListener);
        graphView.addView(this.highlightedRow);
        this.highlightedRow.setVisibility(View.INVISIBLE);
    }

    public List<SessionResult> getResults() {
        return this.results;
    }

    public void setResults(List<SessionResult> list) {
        this.results = list;
    }

    /**
     * Returns null when results is null or the entry at index is null. Otherwise it fills one of
     * the two shared rows, so a later call replaces earlier content. index must be valid.
     */
    public View bindRow(int index, boolean highlighted) {
        View view = null;
        if (this.results != null) {
            SessionResult sessionResult = this.results.get(index);
            if (sessionResult != null) {
                if (highlighted) {
                    view = this.highlightedRow;
                } else {
                    view = this.normalRow;
                }
                if (sessionResult != null) {
                    String label;
                    if (sessionResult.isPassed()) {
                        // A passed session uses the graph's left label and a failed one uses its
                        // right label.
                        label = GraphView.getLeftLabel(this.graphView);
                    } else {
                        label = GraphView.getRightLabel(this.graphView);
                    }
                    // Upper-casing with Locale.US keeps the label the same on every device locale.
                    // The next lines write, for example, accuracy 87.9 as "87% [LABEL]" (the cast
                    // truncates), 7 correct of 10 as "7/10", and an elapsed time read as seconds
                    // so 125 shows "02:05".
                    label = label.toUpperCase(Locale.US);
                    ((TextView) view.findViewById(R.id.accuracy)).setText(Integer.toString((int) sessionResult.getAccuracy()) + "% [" + label + "]");
                    ((TextView) view.findViewById(R.id.result_score)).setText(sessionResult.getCorrect() + "/" + sessionResult.getTotal());
                    ((TextView) view.findViewById(R.id.timeElapsed)).setText(DateUtils.formatElapsedTime(sessionResult.getTimeElapsed()));
                    ((TextView) view.findViewById(R.id.date)).setText(DateUtils.formatDateTime(this.graphView.getContext(), sessionResult.getDate(), DateUtils.FORMAT_NUMERIC_DATE));
                    ImageView imageView = (ImageView) view.findViewById(R.id.statusIcon);
                    boolean isPassed = sessionResult.isPassed();
                    // The highlighted row takes the green tick or cross, and the normal row takes
                    // the plain tick or cross.
                    imageView.setImageResource(highlighted ? isPassed ? R.drawable.tick_large_green : R.drawable.cross_large_green : isPassed ? R.drawable.tick_large : R.drawable.cross_large);
                    imageView.setVisibility(View.VISIBLE);
                    // Measuring with unspecified specs of size 0 gives the row its natural size,
                    // which can then be read through its measured width and height.
                    view.measure(0, 0);
                }
            }
        }
        return view;
    }
}
