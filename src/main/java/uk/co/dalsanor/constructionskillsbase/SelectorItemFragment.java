/*
 * Shows one selector page. onCreate reads the icon resource id, title and position from the
 * arguments bundle, and onCreateView inflates the selector layout, filling in only the icon and
 * title that were supplied.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.MainActivityCallback;

public class SelectorItemFragment extends SelectableFragment {
	// ATTRIBUTES
	protected int imageResourceId = 0;
	protected String text = null;
	protected int index = 0;
	protected MainActivityCallback listener = null;
	
	// EVENT HANDLING
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Handle arguments.
		Bundle arguments = getArguments();
		// Without arguments the field defaults stay, so no icon or title is set; the keys must
		// match those used by whoever builds the bundle.
		if (arguments != null) {
			imageResourceId = arguments.getInt("image_resource_id");
			text = arguments.getString("text");
			index = arguments.getInt("index");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_selector, container, false);
		
		// Zero is not a valid resource id, so it means no icon and the layout's own image is kept.
		if (imageResourceId != 0) {
			ImageView ivIcon = (ImageView) view.findViewById(R.id.selector_category_image);
			Drawable icon = getResources().getDrawable(imageResourceId);
			ivIcon.setImageDrawable(icon);
		}
		
		// A null title leaves the layout's own text in place.
		if (text != null) {
			TextView tvTitle = (TextView) view.findViewById(R.id.tvSelectorItemTitle);
			tvTitle.setText(text);
		}
		
		return view;
	}
}
