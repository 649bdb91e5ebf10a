/*
 * Swipe touch listener for a ListView that also reports the row a gesture starts on. On each
 * ACTION_DOWN it finds the visible row under the finger and passes it to the subclass's
 * onRowTouched, then the parent swipe detection handles every event. Vertical checking is turned
 * on, with a tolerance of one preferred list item height.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import uk.co.dalsanor.imagitechlibrary.SimpleOnSwipeTouchListener;

public abstract class SwipeRowTouchListener extends SimpleOnSwipeTouchListener {
    
    protected int itemPosition = 0;
    /**
     * Reset to false at each touch-down and not set anywhere else in this class.
     */
    protected boolean swiping;
    ListView listView = null;

    public SwipeRowTouchListener(Context context, ListView listView) {
        super(listView);
        this.listView = listView;
        this.setCheckVertical(true);
        TypedArray styledAttributes = context.obtainStyledAttributes(
                new int[] { android.R.attr.listPreferredItemHeight });
        float tolerance = 
                (float)styledAttributes.getDimensionPixelSize(0, 40);
        // The tolerance is copied out before the TypedArray is recycled, because a recycled array
        // must not be read again.
        styledAttributes.recycle();
        this.setVerticalTolerance(tolerance);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect childRect = new Rect();
        boolean retValue = false;
        switch (event.getActionMasked()) {
        
            case MotionEvent.ACTION_DOWN: {
                swiping = false;
                int childCount = this.listView.getChildCount();
                int[] listViewCoordinates = new int[2];
                this.listView.getLocationOnScreen(listViewCoordinates);
                // Raw coordinates are measured on the screen while hit rects are in list
                // coordinates, so the list's screen position is subtracted from the touch point.
                int x = (int) event.getRawX() - listViewCoordinates[0];
                int y = (int) event.getRawY() - listViewCoordinates[1];
                for (int i = 0; i < childCount; i++) {
                    View child = this.listView.getChildAt(i);
                    child.getHitRect(childRect);
                    // get the position
                    int rePosition = this.listView.getFirstVisiblePosition() + i;
                    // Every child that contains the point is reported, so overlapping rows would
                    // each receive a call.
                    if (childRect.contains(x, y)) {
                        onRowTouched(listView, child, rePosition);
                    }
                }
                retValue = super.onTouch(v, event);
                break;
            }
            
            default: {
                retValue = super.onTouch(v, event);
                break;
            }
            
        }
        return retValue;
    }
    
    protected abstract void onRowTouched(ListView listView, View childView, int rePosition);
}
