/*
 * Displays one image in a full-screen dialog that closes on any tap. onCreate reads the image path
 * from the "media" argument, and onCreateView inflates the layout and loads that path into the
 * ImageView through the library helper. The close button and the whole root view both route clicks
 * to onClick, which dismisses the dialog.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.dalsanor.imagitechlibrary.FullscreenDialogFragment;
import uk.co.dalsanor.imagitechlibrary.Logger;
import uk.co.dalsanor.imagitechlibrary.Utils;

public class ImageDialogFragment extends FullscreenDialogFragment implements View.OnClickListener {

	protected Logger logger = new Logger( ImageDialogFragment.class.getSimpleName() );

    protected ImageView imageView;
    protected String mediaPath;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extract the arguments
		Bundle args = getArguments();
        // Without arguments, mediaPath stays null and is still handed to the image loader.
        if ( args != null ) {
            mediaPath = args.getString("media");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.image_dialog, container, false);
		
		imageView = (ImageView) view.findViewById(R.id.image_view);
		
			
		// Any exception from loading is logged and the dialog is still shown.
		try {
			
			Utils.setImageFromResources( getActivity(), mediaPath, imageView );
			
		} catch (Exception e) {
			logger.error( e.getMessage() );
			e.printStackTrace();
		}
		
		View closeButton = view.findViewById( R.id.close_button );
		
		closeButton.setOnClickListener( this );
		view.setOnClickListener( this );
		
		return view;
	}

	@Override
	public void onClick(View view) {
		getDialog().dismiss();
	}	
}
