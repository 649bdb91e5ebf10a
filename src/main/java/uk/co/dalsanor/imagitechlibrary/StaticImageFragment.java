/*
 * Reads an image name and a sample size from the fragment arguments. Once the view exists, it
 * loads the named drawable into the inherited image view.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.os.Bundle;
import android.view.View;

public class StaticImageFragment extends ImageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // we will only update our member variables if the arguments are not null
        if (arguments != null) {
            imageSource = arguments.getString("image_src");
            int scaling = arguments.getInt("image_in_sample_size", 1);

            // Non-positive values fall back to 1, so 0 and -3 both give a sample size of 1.
            if (scaling > 0) {
                sampleSize = scaling;
            } else {
                sampleSize = 1;
            }
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (imageSource != null) {
            try {
                // A name with no matching drawable throws here. The error is printed and the view
                // is left without an image.
                Utils.setImageFromResources(getActivity(), imageSource, this.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
