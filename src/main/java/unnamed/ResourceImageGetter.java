package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

/**
 * A class for fetching images synchronously from android drawable resources named by the
 * source string, sized to the medium text size of the theme.
 *
 */
public class ResourceImageGetter implements Html.ImageGetter {

    final QuestionActivity activity;

    private Resources resources;

    private int textSize;

    /**
     * Use the cached resources to resolve drawables from string representations that correspond
     * to drawable resources
     * @param activity
     * @param resources
     */
    public ResourceImageGetter(QuestionActivity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's medium text appearance style, then reads textSize from it.
        activity.getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, typedValue, true);
        int[] attribute = new int[]{android.R.attr.textSize};
        TypedArray array = activity.obtainStyledAttributes(typedValue.data, attribute);
        // Gives -1 when the style defines no text size.
        textSize = array.getDimensionPixelSize(0, -1);
        // The TypedArray must be recycled once the value is read.
        array.recycle();
    }

    @Override
    public Drawable getDrawable(String source) {

        Drawable drawable = null;

        if (source != null) {
            // The source is a drawable resource name in this package. getIdentifier returns 0 when
            // no such resource exists, and getDrawable(0) then throws Resources.NotFoundException.
            int resID = resources.getIdentifier(source, "drawable",
                    activity.getPackageName());
            activity.logger.debug(source + ": " + Integer.toHexString(resID));
            drawable = resources.getDrawable(resID);

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int centerX = width / 2;
            int centerY = height / 2;

            int size = textSize;
            // Every image is boxed to the text size, e.g. 24 px text gives 24x24, whatever its
            // intrinsic size.
            drawable.setBounds(0, 0, size, size);

            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                // Centres the bitmap within its bounds when its aspect differs from the square
                // box.
                bitmapDrawable.setGravity(Gravity.CENTER);
            }
        }
        // A null source yields a null drawable.
        return drawable;
    }

}
