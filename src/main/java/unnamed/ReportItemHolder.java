/*
 * View holder caching the icon and text views of a category row, so recycled rows skip
 * findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ReportItemHolder {
    ImageView icon;
    TextView titleView;
    TextView scoreView;
    /**
     * Filled from the passMark view and shown only while the row is checked.
     */
    TextView detailView;

    public ReportItemHolder(ImageView icon, TextView titleView, TextView scoreView, TextView detailView) {
        this.icon = icon;
        this.titleView = titleView;
        this.scoreView = scoreView;
        this.detailView = detailView;
    }
}
