package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.SelectorPageListener;

/**
 * A view pager that remembers the adapter object for each position and routes
 * page change events through its own dispatcher.
 */
public class SelectorViewPager extends ViewPager {
	// ATTRIBUTES
	private HashMap<Integer, Object> objectsByPosition = new LinkedHashMap<Integer, Object>();
	/**
	 * Outside listeners are routed through this dispatcher.
	 */
	private SelectorPageListener pageChangeDispatcher = new SelectorPageListener(this);

	// CONSTRUCTORS	
	public SelectorViewPager(Context context) {
		super(context);
		
		initListener();
	}
	
	public SelectorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initListener();
	}
	
	// METHODS
	private void initListener() {
		// This goes through super because the overridden setter below only hands the listener on
		// to the dispatcher.
		super.setOnPageChangeListener(pageChangeDispatcher);
	}

	/**
	 * Associates a view pager position with an object instance.
	 * @param object The instance that corresponds to the position.
	 * @param position The position to associate.
	 */
	public void setObjectForPosition(Object object, int position) {
		// A later object for the same position replaces the earlier one.
		objectsByPosition.put(position, object);
	}
	
	/**
	 * Removes an association between position and object instance.
	 * @param position The position to remove the object from.
	 */
	public void removeObjectForPosition(int position) {
		objectsByPosition.remove(Integer.valueOf(position));
	}
	
	/**
	 * Locates the view reference for a given position in the
	 * view pager.
	 * @param position The position to locate.
	 * @return The view, or null if the view could not be found.
	 */
	private View findViewForPosition(int position) {
		// Only positions whose pages currently exist are in the map; any other position returns
		// null.
		Object object = objectsByPosition.get(position);
		
		if (object != null) {
			FragmentStatePagerAdapter adapter;
			try {
				// If the adapter is not a FragmentStatePagerAdapter, the cast fails and no view is returned.
				adapter = (FragmentStatePagerAdapter) this.getAdapter();
			} catch (Exception e) {
				return null;
			}
			
			for (int i = 0; i < this.getChildCount(); i++) {
				View child = this.getChildAt(i);
				// Check whether the child view belongs to the object.
				if (adapter.isViewFromObject(child, object)) {
					return child;
				}
			}
		}
		
		return null;
	}
	
	// OVERRIDES
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// The dispatcher stays installed; this only changes where it forwards events.
		pageChangeDispatcher.setListener(listener);
	}
	
	public OnPageChangeListener getOnPageChangeListener() {
		// Returns the dispatcher, not the listener passed to setOnPageChangeListener.
		return pageChangeDispatcher;
	}
	
	// STATIC INTERFACE
	/**
	 * Locates the view reference for a given position in the
	 * view pager.
	 * @param viewPager The view pager to search.
	 * @param position The position to locate.
	 * @return The view, or null if the view could not be found.
	 */
	public static View getViewForPosition(SelectorViewPager viewPager, int position) {
		return viewPager.findViewForPosition(position);
	}


	public static HashMap getObjectsByPosition(SelectorViewPager viewPager) {
		// Returns the live map, not a copy, so changes made to it affect lookups.
		return viewPager.objectsByPosition;
	}
}
