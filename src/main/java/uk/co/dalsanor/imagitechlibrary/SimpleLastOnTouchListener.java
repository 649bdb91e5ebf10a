package uk.co.dalsanor.imagitechlibrary;

import android.view.MotionEvent;
import android.view.View;

/**
 * An OnTouchListener that doesn't consume any touch events, but records the last coordinate locations that were
 * touched. This can be used in combination with other touch listeners to add properties and abilities to your views.
 * 
 * You can check the lastX and lastY fields, for example by overriding onTouch():
 * <pre>
 * listView.setOnTouchListener(new SimpleLastOnTouchListener() {
 *     &#064;Override
 *     public boolean onTouch(View view, MotionEvent motionEvent) {
 *         boolean result = super.onTouch(view, motionEvent);
 *         // your stuff here, eg if (lastX > someGuiBound)...
 *         return result;
 *     }
 * });
 * </pre>
 */
public class SimpleLastOnTouchListener implements View.OnTouchListener {
	/**
	 * Both stay 0 until the first event; values are relative to the touched view, as
	 * MotionEvent.getX and getY report them.
	 */
	protected float lastX;
	protected float lastY;
	
	/**
	 * Coordinates update for every action, including moves and cancels, not only the initial down.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// capture the coordinates involved with this touch event
		lastX = event.getX();
		lastY = event.getY();
		// don't consume, allow other onTouch events to handle it
		return false;
	}
}
