/*
 * Each touch event is copied through allowedEvent before ViewPager sees it, both when deciding
 * whether to intercept and when handling the event. The copy holds the finger's x at its down
 * point while it moves in a blocked direction. The down position and page are recorded at
 * ACTION_DOWN, and on ACTION_UP onTouchEvent uses them to decide whether to jump between the two
 * end pages.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager whose user swipes can be blocked in either direction. Left is towards the previous
 * page, right towards the next. Only touches are blocked: setCurrentItem still moves the pager, and
 * touches the pager does not take still reach its pages.
 */
public class ControllableViewPager extends ViewPager {

	/**
	 * Something that turns swiping to the previous (left) or next (right) page on and off.
	 */
	public interface MovementController {
		void setLeftEnabled(boolean enabled);

		void setRightEnabled(boolean enabled);
	}

	/**
	 * Both directions are allowed until a setter turns one off.
	 */
	private boolean canGoLeft = true;
	private boolean canGoRight = true;
	private boolean wrapScrolling = false;

	/**
	 * The platform's paging touch slop for this display. On lift, the finger must be further than
	 * this from its down point to count as a wrap swipe.
	 */
	private final int touchSlop;
	private float downX;
	/**
	 * The page that was current at ACTION_DOWN. wrap only jumps when the gesture both started and
	 * ended on an end page.
	 */
	private int downItem;

	public ControllableViewPager(Context context) {
		this(context, null);
	}

	public ControllableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
	}

	public void setCanGoLeft(boolean canGoLeft) {
		this.canGoLeft = canGoLeft;
	}

	public void setCanGoRight(boolean canGoRight) {
		this.canGoRight = canGoRight;
	}

	/**
	 * From now on the user can only move forward: going back to the previous page is blocked,
	 * including by a drag already under way.
	 */
	public void lockForward() {
		setCanGoLeft(false);
	}

	/**
	 * With wrapping on, swiping past the last page goes to the first, and back from the first page
	 * goes to the last.
	 */
	public void setWrapScrolling(boolean wrapScrolling) {
		this.wrapScrolling = wrapScrolling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		MotionEvent allowed = allowedEvent(ev);
		boolean result = super.onInterceptTouchEvent(allowed);
		// The copy was obtained in allowedEvent, so it is recycled here once the pager has used
		// it; the caller's event is left alone.
		allowed.recycle();
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		MotionEvent allowed = allowedEvent(ev);
		boolean result = super.onTouchEvent(allowed);
		allowed.recycle();
		// The wrap check runs only on lift and only with an adapter. It uses the raw x, not the
		// held copy.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && wrapScrolling && getAdapter() != null) {
			wrap(ev.getX() - downX);
		}
		return result;
	}

	/**
	 * A copy of the event the pager may act on: a finger that has moved from where it went down in
	 * a blocked direction is held at that point, so the page does not follow it.
	 */
	private MotionEvent allowedEvent(MotionEvent ev) {
		MotionEvent copy = MotionEvent.obtain(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downItem = getCurrentItem();
		} else if ((ev.getX() < downX && !canGoRight) || (ev.getX() > downX && !canGoLeft)) {
			copy.offsetLocation(downX - ev.getX(), 0);
		}
		return copy;
	}

	private void wrap(float deltaX) {
		int last = getAdapter().getCount() - 1;
		// Example: five pages, so last is 4. A drag of -40 px with a slop of 16 that starts and
		// ends on page 4 jumps to page 0 without animation.
		if (deltaX < -touchSlop && canGoRight && downItem == last && getCurrentItem() == last) {
			setCurrentItem(0, false);
		} else if (deltaX > touchSlop && canGoLeft && downItem == 0 && getCurrentItem() == 0) {
			setCurrentItem(last, false);
		}
	}
}
