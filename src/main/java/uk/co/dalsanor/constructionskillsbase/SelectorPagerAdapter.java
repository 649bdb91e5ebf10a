package uk.co.dalsanor.constructionskillsbase;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import unnamed.MainActivityCallback;

public class SelectorPagerAdapter extends FragmentStatePagerAdapter {
	// CONSTANTS
	public static final int[] imageResourceIds = new int[] {R.drawable.btn_use_ful_info, 
	    													R.drawable.btn_kk, 
	    													R.drawable.btn_self_assess_neat_crop, 
	    													R.drawable.btn_case_studies, 
	    													R.drawable.btn_skill_assessment};
	
	/**
	 * With 5 items this gives 5000 virtual pages, and halfCount is 2500.
	 */
	private static final int virtualCount = imageResourceIds.length * 1000;
	private static final int halfCount = virtualCount / 2;
	
	/** The offset for position 0 in the selector's view pager. To keep the pager scrolling in either
	 * direction, we create a long dataset with the selector items copied many times.
	 */
	public static final int startPosition = halfCount;
	/**
	 * Position 2500 % 5 is 0, so the start shows the first item; 2499 shows the last item.
	 */
	public static final int centerMinusOne = halfCount - 1;
	
	private FragmentManager fragmentManager;
	private MainActivityCallback listener;
	
	private Context context;
	private String[] titles;
	
	// ATTRIBUTES
	private SelectorViewPager viewPager;
	
	// CONSTRUCTORS
	public SelectorPagerAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		
		this.fragmentManager = fragmentManager;
		this.context = context;
		
		// Define titles.
		titles = context.getResources().getStringArray(R.array.selector_titles);
	}
	
	// METHODS
	@Override
	public int getCount() {
		// The number of virtual pages.
		return virtualCount;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Create the fragment and give it a bundle of arguments.
		SelectorItemFragment fragment = new SelectorItemFragment();
		Bundle args = new Bundle();
		
		// Wraps the virtual position onto an item, so 2503 gives item 3. The titles array needs at
		// least as many entries as imageResourceIds.
		int index = position % imageResourceIds.length;
		
		args.putInt("image_resource_id", imageResourceIds[index]);
		args.putString("text", titles[index]);
		// The unwrapped position is stored, not the wrapped item index.
		args.putInt("index", position);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public float getPageWidth(int position) {
		// Each page takes a third of the pager's width.
		return (1.0f/3.0f);
	}
	
	// INTERFACE
	public void setListener(MainActivityCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Sets the view pager that contains this adapter.
	 * @param viewPager
	 * The view pager.
	 */
	public void setViewPager(SelectorViewPager viewPager) {
		this.viewPager = viewPager;
	}
	
	// INNER CLASSES / ENUMS
	public enum SelectorType {
		USEFUL_INFO, KNOWLEDGE_QUESTION, PROGRESS_REPORTS, CASE_STUDIES, USER_DETAILS
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Get a view reference so we know which object corresponds to each view.
		Object object = super.instantiateItem(container, position);
		// setViewPager must be called before any page is created, or this throws
		// NullPointerException.
		viewPager.setObjectForPosition(object, position);
		return object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove the object/view association.
		super.destroyItem(container, position, object);
		// Keeps the pager's position map limited to the pages that currently exist.
		viewPager.removeObjectForPosition(position);
	}
}
