package uk.co.dalsanor.imagitechlibrary;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns horizontal flings over the given view into calls to onSwipeLeft or onSwipeRight, which
 * subclasses override.
 */
public class SimpleOnSwipeTouchListener implements View.OnTouchListener,
		OnSwipeTouchListener {
	// Implementation of OnSwipeTouchListener which uses a gesture detector

	private final GestureDetector gestureDetector;
	private Context context;

	boolean checkVertical = false;
	/**
	 * With checkVertical on and tolerance 0, only a slow vertical speed lets a swipe through.
	 */
	float verticalTolerance = 0;

	int touchSlop, minFlingVelocity;

	View view;

	public SimpleOnSwipeTouchListener(View view) {
		this.context = view.getContext();
		this.view = view;
		ViewConfiguration vc = ViewConfiguration.get(context);
		// Paging slop is the minimum horizontal distance a fling must cover to count as a swipe.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		gestureDetector = new GestureDetector(context, new SimpleOnSwipeTouchListener$GestureListener(this));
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

}
