/*
 * Shows one of five drawable images through the inherited loadImage and remembers which index is
 * shown. On creation it sets the inherited sampleSize to 2 and resets the index to 0; once the
 * view exists it shows the remembered index.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.view.View;

import uk.co.dalsanor.imagitechlibrary.ImageFragment;

public class SwitchingImageFragment extends ImageFragment {
	private int currentIndex;
	
	private int[] imageIds = new int[] {
			R.drawable.credit_scheme,
			R.drawable.citb123456,
			R.drawable.forklift,
			R.drawable.citb_training,
			R.drawable.treasure_hunt,
	};
	
	/**
	 * index must be 0 to 4; any other value throws before currentIndex changes.
	 */
	public void showImage(int index) {
		int id = imageIds[index];
		currentIndex = index;
		
		loadImage(id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sampleSize = 2;
		currentIndex = 0;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		showImage(currentIndex);
	}
}
