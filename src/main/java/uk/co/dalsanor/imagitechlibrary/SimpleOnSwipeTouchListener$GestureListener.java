package uk.co.dalsanor.imagitechlibrary;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SimpleOnSwipeTouchListener$GestureListener extends GestureDetector.SimpleOnGestureListener {
    final SimpleOnSwipeTouchListener owner;

    SimpleOnSwipeTouchListener$GestureListener(SimpleOnSwipeTouchListener listener) {
        super();
        owner = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Stays false after a recognised swipe, so the fling is reported as unhandled.
        boolean result = false;
        // Either event can be null when the detector missed the down event; the default
        // implementation returns false.
        if(e1 == null || e2 == null) {
            result = super.onFling(e1, e2, velocityX, velocityY);
        } else {
            try {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // A swipe needs both horizontal distance beyond paging slop and horizontal speed
                // above the minimum fling velocity.
                if(Math.abs(diffX) > owner.touchSlop && Math.abs(velocityX) > owner.minFlingVelocity) {
                    // With vertical checking on, a swipe still passes if either vertical distance
                    // or vertical speed is small.
                    if(!owner.checkVertical || Math.abs(diffY) < owner.verticalTolerance || Math.abs(velocityY) < owner.minFlingVelocity) {
                        if(diffX > 0.0F) {
                            owner.onSwipeRight();
                        } else {
                            owner.onSwipeLeft();
                        }

                        // Cancel the gesture for the view it was intended for
                        MotionEvent cancelEvent = MotionEvent.obtain(e2);
                        // Action 3 is ACTION_CANCEL; the pointer index goes in bits 8 and up.
                        cancelEvent.setAction(3 | e2.getActionIndex() << 8);
                        owner.view.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                } else {
                    result = super.onFling(e1, e2, velocityX, velocityY);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }

        return result;
    }
}
