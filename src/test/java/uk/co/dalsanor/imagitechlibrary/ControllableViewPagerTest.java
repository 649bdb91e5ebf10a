/*
 * Checks ControllableViewPager with three blank pages in a sized activity, driving it with
 * synthetic touch streams. setCanGoLeft and setCanGoRight block user swipes in one direction only,
 * while setCurrentItem still moves freely. lockForward, even when set mid-drag, keeps a back swipe
 * from leaving the page, and setWrapScrolling lets a swipe past either end go round. Each swipe
 * settles before the current item is read, and setUp builds a new pager for every test.
 */
package uk.co.dalsanor.imagitechlibrary;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class ControllableViewPagerTest {

	private ControllableViewPager pager;
	/**
	 * The pages are plain views that the adapter reuses, so a test can attach a listener to one
	 * before swiping.
	 */
	private final List<View> pages = new ArrayList<View>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pager = new ControllableViewPager(activity);
		for (int i = 0; i < 3; i++) {
			pages.add(new View(activity));
		}
		// A minimal adapter: each position's object is the page view itself, which
		// isViewFromObject compares by identity.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// A fixed 480 by 800 size lets the pager lay out its pages; touches use y 400, the middle
		// of that height, and a 350-pixel drag covers most of the width.
		activity.setContentView(pager, new ViewGroup.LayoutParams(480, 800));
		// Lets the first layout and page creation run before any test swipes.
		ShadowLooper.idleMainLooper();
	}

	/** A quick horizontal finger movement across the pager. */
	private void swipe(float fromX, float toX) {
		// All events share one down time t, with event times 10 ms apart, so the whole gesture
		// lasts 60 ms.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		for (int i = 1; i <= 5; i++) {
			// Five evenly spaced moves; from 400 to 50 they land at x 330, 260, 190, 120 and 50.
			float x = fromX + (toX - fromX) * i / 5;
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 400, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 400, 0));
		settle();
	}

	/** Lets the page finish scrolling into place, as drawing frames would. */
	private void settle() {
		// The clock is advanced a full second before computeScroll runs, so the scroll position is
		// read after the settle time has passed.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pager.computeScroll();
		pager.computeScroll();
	}

	@Test
	public void lockedDirectionsBlockOnlyTheUsersSwipes() {
		// A finger moving right to left goes forward, here from page 0 to 1.
		swipe(400, 50);
		assertEquals(1, pager.getCurrentItem());

		// Blocking right stops forward swipes only.
		pager.setCanGoRight(false);
		swipe(400, 50);
		assertEquals("forward swipe blocked", 1, pager.getCurrentItem());
		swipe(50, 400);
		assertEquals("back swipe still allowed", 0, pager.getCurrentItem());

		pager.setCanGoLeft(false);
		// Both directions are now closed to swipes, yet setCurrentItem still jumps to page 2.
		pager.setCurrentItem(2, false);
		assertEquals("code still changes pages", 2, pager.getCurrentItem());
		swipe(50, 400);
		assertEquals(2, pager.getCurrentItem());

		// Reopening left lets a back swipe move from 2 to 1 even though right stays blocked.
		pager.setCanGoLeft(true);
		swipe(50, 400);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aBlockedSwipeStillReachesThePage() {
		final List<Float> seen = new ArrayList<Float>();
		pages.get(0).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				seen.add(event.getX());
				return true;
			}
		});
		// With both directions blocked, the page's listener must still see all seven events, one
		// down, five moves and one up, and the last one at x 50.
		pager.setCanGoLeft(false);
		pager.setCanGoRight(false);
		swipe(400, 50);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(7, seen.size());
		assertEquals(50f, seen.get(6), 0.5f);
	}

	@Test
	public void lockForwardLeavesOnlyTheWayOn() {
		pager.setCurrentItem(1, false);
		long t = SystemClock.uptimeMillis();
		// A forward drag from 240 to 150 on page 1 starts before the lock.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 400, 0));
		// locked while the drag is under way: turning back is held at the start
		pager.lockForward();
		// The finger then goes back past its start to 400 and lifts at 470, and the page must stay
		// at 1.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 400, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 470, 400, 0));
		settle();
		assertEquals(1, pager.getCurrentItem());
		// After that drag the lock still stops back swipes, but a forward swipe reaches page 2.
		swipe(50, 400);
		assertEquals(1, pager.getCurrentItem());
		swipe(400, 50);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void wrapScrollingGoesRoundTheEnds() {
		// Page 2 is the last of the three.
		pager.setCurrentItem(2, false);
		swipe(400, 50);
		assertEquals("no wrap unless asked", 2, pager.getCurrentItem());

		pager.setWrapScrolling(true);
		swipe(400, 50);
		// With wrapping on, forward from the last page goes to 0, and back from 0 goes to 2.
		assertEquals(0, pager.getCurrentItem());
		swipe(50, 400);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1, false);
		swipe(400, 50);
		assertEquals("an ordinary swipe onto the last page does not wrap", 2, pager.getCurrentItem());
	}
}
