package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a category row so that recycled rows skip the findViewById lookups.
 */
public class ReportItemHolder {
    ImageView icon;
    TextView titleView;
    TextView scoreView;
    TextView detailView;

    public ReportItemHolder(ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        this.icon = imageView;
        this.titleView = textView;
        this.scoreView = textView2;
        this.detailView = textView3;
    }
}
