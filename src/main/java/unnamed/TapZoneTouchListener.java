/*
 * Touch listener that remembers the touched view and feeds its events to a GestureDetector. The
 * detector's TapZoneGestureListener reads that view's width and the zone divisor to page the
 * activity.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import uk.co.dalsanor.constructionskillsbase.MainActivity;

public class TapZoneTouchListener implements View.OnTouchListener {
    View touchedView;
    final MainActivity activity;
    private GestureDetector gestureDetector;
    /**
     * The view width is divided by this value to size each edge zone. For example, 3 makes the
     * left and right thirds active, and it must not be 0.
     */
    int zoneDivisor;

    public TapZoneTouchListener(MainActivity mainActivity, int zoneDivisor) {
        this.activity = mainActivity;
        this.gestureDetector = new GestureDetector(this.activity, new TapZoneGestureListener(this));
        this.zoneDivisor = 0;
        this.zoneDivisor = zoneDivisor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The view is stored before the event is forwarded, because the tap callback reads its
        // width.
        this.touchedView = view;
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
