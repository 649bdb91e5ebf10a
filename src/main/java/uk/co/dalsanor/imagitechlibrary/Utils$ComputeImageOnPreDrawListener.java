package uk.co.dalsanor.imagitechlibrary;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import uk.co.dalsanor.imagitechlibrary.util.ImageUtils;

/**
 * One-shot listener that loads a drawable sampled to the ImageView's measured size.
 */
final class Utils$ComputeImageOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final ImageView imageView;
    private final ViewTreeObserver viewTreeObserver;
    private final int drawableId;
    private final Resources resources;

    Utils$ComputeImageOnPreDrawListener(Resources resources, ViewTreeObserver observer, ImageView imageView, int drawableId) {
        this.resources = resources;
        this.viewTreeObserver = observer;
        this.imageView = imageView;
        this.drawableId = drawableId;
    }

    @Override
    public boolean onPreDraw() {
        // Removes itself first so decoding happens once rather than before every later frame.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);

        // Measured size is known by pre-draw and is the target size for sampling.
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();

        Bitmap image = ImageUtils.decodeSampledBitmapFromResource(this.resources, this.drawableId, width, height);

        imageView.setImageBitmap(image);

        // Returning true lets the current frame draw.
        return true;
    }
}
