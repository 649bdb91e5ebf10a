/*
 * Click listener that hides a graph result row when it is tapped.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.GraphView;

class RowClickListener implements View.OnClickListener {
    final GraphView graphView;
    final GraphResultRows rows;

    RowClickListener(GraphResultRows graphResultRows, GraphView graphView) {
        this.rows = graphResultRows;
        this.graphView = graphView;
    }

    @Override
    public void onClick(View view) {
        // INVISIBLE keeps the row's space in the layout and stops it being drawn until the next
        // bind makes it visible.
        view.setVisibility(View.INVISIBLE);
    }
}
