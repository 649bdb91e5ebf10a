package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A map view intended for use within a ScrollView.
 */
public class ScrollCompatibleMapView extends MapView {
	/**
	 * This is the only constructor declared, so callers must pass a style argument.
	 */
	public ScrollCompatibleMapView(Context context, AttributeSet attrs, int defStyle) {
		// Construct the super object.
		super(context, attrs, defStyle);
	}

	/**
	 * Interception is passed on unchanged, so it behaves as in MapView.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Return the super call, as currently we don't need to intercept touch events on our own.
		return super.onInterceptTouchEvent(ev);
	}
}
