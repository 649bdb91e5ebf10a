package unnamed;

import android.widget.TextView;

/**
 * Caches the three text views of a section header row.
 */
public class ReportHeaderHolder {
    TextView scoreView;
    TextView titleView;
    TextView detailView;

    public ReportHeaderHolder(TextView textView, TextView textView2, TextView textView3) {
        this.scoreView = textView;
        this.titleView = textView2;
        this.detailView = textView3;
    }
}
