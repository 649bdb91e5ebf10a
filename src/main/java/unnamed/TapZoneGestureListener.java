/*
 * Gesture listener that turns single taps near the left or right edge of the touched view into
 * previous-page and next-page calls on the activity. The zone size comes from the view width and
 * the divisor held by TapZoneTouchListener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import uk.co.dalsanor.constructionskillsbase.MainActivity;

final class TapZoneGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TapZoneTouchListener touchListener;

    TapZoneGestureListener(TapZoneTouchListener tapZoneTouchListener) {
        this.touchListener = tapZoneTouchListener;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true on down makes GestureDetector report the touch as handled, so the view
        // keeps receiving the events that complete a tap.
        return true;
    }

    // A tap in the left zone goes back a page, a tap in the right zone goes forward
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        boolean handled;
        long startTime = System.currentTimeMillis();
        float x = motionEvent.getX();
        int width = this.touchListener.touchedView.getWidth();
        // This is integer division before the float conversion. For example, width 1080 with
        // divisor 4 gives 270, so a tap at x of 270 or less goes back and one at 810 or more goes
        // forward. A divisor of 0 throws ArithmeticException.
        float zoneWidth = width / this.touchListener.zoneDivisor;
        long endTime = System.currentTimeMillis();
        MainActivity.getLogger(this.touchListener.activity).log("singleTapConfirmed time taken: " + Long.toString(endTime - startTime));
        if (x <= zoneWidth) {
            this.touchListener.activity.previousPage();
            // Every branch returns the base onSingleTapConfirmed result, which is false in
            // SimpleOnGestureListener, so the tap is always reported as unhandled.
            handled = super.onSingleTapConfirmed(motionEvent);
        } else if (x >= width - zoneWidth) {
            this.touchListener.activity.nextPage();
            handled = super.onSingleTapConfirmed(motionEvent);
        } else {
            handled = super.onSingleTapConfirmed(motionEvent);
        }
        return handled;
    }
}
