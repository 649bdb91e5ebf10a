/*
 * Shows the quiz overview layout with an image loaded from resources via imageSource, cropped so
 * that it fills the image view.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.dalsanor.imagitechlibrary.ImageFragment;
import uk.co.dalsanor.imagitechlibrary.Utils;

public class MenuImageFragment extends ImageFragment {
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView imagePlace = (ImageView) view.findViewById(R.id.quiz_face);
		// The scale type is set after super.onViewCreated, so it applies on top of anything the
		// base class configured.
		imagePlace.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState)
	{
		View view = inflater.inflate(R.layout.frag_quiz_overview, parent, false);
		
		// With no imageSource the image view keeps whatever the layout gives it; a load failure is
		// only printed, and the view is still returned.
		if (imageSource != null)
		{	
			ImageView imagePlace = (ImageView) view.findViewById(R.id.quiz_face);
			
			try
			{
				Utils.setImageFromResources(getActivity(), imageSource, imagePlace);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}		
		}
		
		return view;
	}

}
