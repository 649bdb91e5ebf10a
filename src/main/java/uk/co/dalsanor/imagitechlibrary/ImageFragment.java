/*
 * Fragment that inflates a layout holding one ImageView and decodes drawable resources into it at
 * a reduction set by sampleSize. Subclasses set sampleSize and call loadImage once the view
 * exists.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Base fragment showing one image, decoded with sampleSize as BitmapFactory's inSampleSize.
 */
public class ImageFragment extends Fragment {

	protected String imageSource;
	/**
	 * 1 decodes at full size; 2 gives half the width and half the height, a quarter of the pixels.
	 */
	protected int sampleSize = 1;
	protected ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sub_fragment_image, container, false);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		return view;
	}

	/**
	 * Decodes the drawable at 1/sampleSize of its size into the image view.
	 */
	public void loadImage(int drawableId) {
		// Must run after onCreateView, because imageView is only assigned there.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId, options);
		imageView.setImageBitmap(bitmap);
	}
}
