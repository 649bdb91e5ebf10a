/*
 * Detects horizontal flings on a view and turns them into onSwipeRight or onSwipeLeft calls that
 * subclasses override. The view's touch events go through onTouch into a GestureDetector, whose
 * nested GestureListener reads the owner's thresholds and vertical settings when a fling arrives.
 * After a swipe is reported, a cancel event is sent to the same view so that the view drops its
 * own handling of that gesture.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SimpleOnSwipeTouchListener implements View.OnTouchListener,
		OnSwipeTouchListener {
	// Implementation of OnSwipeTouchListener which uses a gesture detector

	private final GestureDetector gestureDetector;
	private Context context;

	boolean checkVertical = false;
	float verticalTolerance = 0;

	/**
	 * Both values come from the platform's ViewConfiguration, scaled for the screen. The paging
	 * slop sets the smallest horizontal distance, and the minimum fling velocity sets the smallest
	 * speed on either axis.
	 */
	int touchSlop, minFlingVelocity;

	View view;

	public SimpleOnSwipeTouchListener(View view) {
		this.context = view.getContext();
		this.view = view;
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		gestureDetector = new GestureDetector(context, new GestureListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void setCheckVertical(boolean checkVertical) {
		this.checkVertical = checkVertical;
	}

	public void setVerticalTolerance(float verticalTolerance) {
		this.verticalTolerance = verticalTolerance;
	}

    final static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        final SimpleOnSwipeTouchListener owner;

        GestureListener(SimpleOnSwipeTouchListener listener) {
            super();
            owner = listener;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            if(e1 == null || e2 == null) {
                result = super.onFling(e1, e2, velocityX, velocityY);
            } else {
                try {
                    float diffX = e2.getX() - e1.getX();
                    float diffY = e2.getY() - e1.getY();
                    if(Math.abs(diffX) > owner.touchSlop && Math.abs(velocityX) > owner.minFlingVelocity) {
                        // With checkVertical false, vertical movement is ignored. With it true,
                        // the fling must either stay within verticalTolerance or be slow
                        // vertically. For touchSlop 16 and minFlingVelocity 50, a fling with diffX
                        // -120, velocityX -900 and diffY 10 under a tolerance of 40 calls
                        // onSwipeLeft.
                        if(!owner.checkVertical || Math.abs(diffY) < owner.verticalTolerance || Math.abs(velocityY) < owner.minFlingVelocity) {
                            if(diffX > 0.0F) {
                                owner.onSwipeRight();
                            } else {
                                owner.onSwipeLeft();
                            }

                            // Cancel the gesture for the view it was intended for
                            MotionEvent cancelEvent = MotionEvent.obtain(e2);
                            // The pointer index of e2 is packed into the action's pointer-index
                            // bits beside ACTION_CANCEL.
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL | e2.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                            owner.view.onTouchEvent(cancelEvent);
                            // The copy came from MotionEvent.obtain, so it goes back to the pool
                            // once the view has handled it.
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
}
