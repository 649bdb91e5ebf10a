/*
 * Static helpers for time, colours, screen size and loading a drawable by name into an ImageView.
 * Image loading is deferred: setImageFromResources resolves the resource id, then
 * ComputeImageOnPreDrawListener decodes the bitmap on the next pre-draw pass, when the view's
 * measured size is known.
 */
package uk.co.dalsanor.imagitechlibrary;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import android.graphics.Bitmap;
import uk.co.dalsanor.imagitechlibrary.util.ImageUtils;

public class Utils {
    public static long getCurrentTime() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static void setImageFromResources(Context c, String imageName, ImageView imageView) throws Exception {

        // Names are lowercased with an English locale and stripped of their extension, so
        // "Diagram.PNG" looks up the drawable "diagram".
        imageName = FilenameUtils.removeExtension(imageName.toLowerCase(Locale.ENGLISH));

        Resources resources = c.getResources();
        final int resourceId = resources.getIdentifier(imageName, "drawable", c.getPackageName());

        // getIdentifier returns 0 when no drawable of that name exists in the app's package.
        if (resourceId == 0) {
            throw new Exception("Cannot load image: " + imageName);
        }

        // if the imageView is already drawn with something, don't redraw it
        if (imageView.getDrawable() == null) {
            final ViewTreeObserver observer = imageView.getViewTreeObserver();

            observer.addOnPreDrawListener(new ComputeImageOnPreDrawListener(resources, observer, imageView, resourceId));
        }
    }

    /**
     * Black is returned both when the array is null and when the attribute at index has no colour.
     */
    public static int getColourFromIndex(TypedArray typedArray, int index) {
        if (typedArray != null) {
            return typedArray.getColor(index, Color.BLACK);
        }

        return Color.BLACK;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getScreenSizeHCMR2(Display display, Point size) {
        display.getSize(size);
        return size;
    }

    /**
     * Fills and returns the given Point using the older Display width and height getters, for
     * platform levels below the one getScreenSizeHCMR2 targets.
     */
    public static Point getScreenSizeBeforeHCMR2(Display display, Point size) {
        size.x = display.getWidth();
        size.y = display.getHeight();
        return size;
    }

    final static class ComputeImageOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final ImageView imageView;
        private final ViewTreeObserver viewTreeObserver;
        private final int drawableId;
        private final Resources resources;

        ComputeImageOnPreDrawListener(Resources resources, ViewTreeObserver observer, ImageView imageView, int drawableId) {
            this.resources = resources;
            this.viewTreeObserver = observer;
            this.imageView = imageView;
            this.drawableId = drawableId;
        }

        @Override
        public boolean onPreDraw() {
            // Removing itself first makes the decode run only once, on the first pre-draw pass.
            imageView.getViewTreeObserver().removeOnPreDrawListener(this);

            int width = imageView.getMeasuredWidth();
            int height = imageView.getMeasuredHeight();

            Bitmap image = ImageUtils.decodeSampledBitmapFromResource(this.resources, this.drawableId, width, height);

            imageView.setImageBitmap(image);

            // Returning true lets the current draw pass go ahead.
            return true;
        }
    }
}
