/*
 * View holder for a section header row. ReportListAdapter fills scoreView from the passMark view
 * and detailView from the score view.
 */
package unnamed;

import android.widget.TextView;

public class ReportHeaderHolder {
    TextView scoreView;
    TextView titleView;
    TextView detailView;

    public ReportHeaderHolder(TextView scoreView, TextView titleView, TextView detailView) {
        this.scoreView = scoreView;
        this.titleView = titleView;
        this.detailView = detailView;
    }
}
