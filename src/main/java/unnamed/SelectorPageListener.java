/*
 * Styles the pages of a selector pager while it scrolls. It fades and scales up to four pages,
 * starting at the scrolled position, so the page after the current one stands out, and the
 * emphasis moves to the page after that as the scroll offset grows. It also records the selected
 * position. Each scroll, state and selection event goes to an optional extra listener after this
 * class has done its own work.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

import uk.co.dalsanor.constructionskillsbase.R;
import uk.co.dalsanor.constructionskillsbase.SelectorViewPager;

public final class SelectorPageListener extends ViewPager.SimpleOnPageChangeListener {

    final SelectorViewPager pager;
    /**
     * An optional second listener; when it is null, events are not forwarded.
     */
    private ViewPager.OnPageChangeListener listener;
    /**
     * Set only in onPageSelected, so it stays 0 until the first selection.
     */
    protected int currentPosition = 0;

    public SelectorPageListener(SelectorViewPager selectorViewPager) {
        pager = selectorViewPager;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        super.onPageScrollStateChanged(state);
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // With no page objects there is nothing to style, but the event is still forwarded below.
        if (SelectorViewPager.getObjectsByPosition(pager) != null && !SelectorViewPager.getObjectsByPosition(pager).isEmpty()) {

            // current view
            final View currentView = SelectorViewPager.getViewForPosition(pager, position);
            // Each view lookup may return null, and the matching page is then left unstyled; the
            // image lookup inside a page uses the category image id.
            final ImageView currentImageView = currentView != null
                    ? (ImageView) currentView.findViewById(R.id.selector_category_image) : null;

            // next view
            final View nextView = SelectorViewPager.getViewForPosition(pager, position + 1);
            final ImageView nextImageView = nextView != null
                    ? (ImageView) nextView.findViewById(R.id.selector_category_image) : null;

            // second next view
            final View nextSecondView = SelectorViewPager.getViewForPosition(pager, position + 2);
            final ImageView nextSecondImageView = nextSecondView != null
                    ? (ImageView) nextSecondView.findViewById(R.id.selector_category_image) : null;

            // last view
            final View lastView = SelectorViewPager.getViewForPosition(pager, position + 3);
            final ImageView lastImageView = lastView != null
                    ? (ImageView) lastView.findViewById(R.id.selector_category_image) : null;

            // fade and scale the visible pages according to the scroll offset
            if (currentView != null) {
                // The page at position is held at its resting look: half alpha, with its image at
                // 75% scale.
                ViewHelper.setAlpha(currentView, 0.5f);
                ViewHelper.setScaleX(currentImageView, 0.75f);
                ViewHelper.setScaleY(currentImageView, 0.75f);
            }
            if (nextView != null) {
                // Emphasis falls as the offset grows. At offset 0 this page is fully opaque with
                // its image at 0.95; at 0.5 it has 0.75 alpha and 0.85 scale.
                float nextScale = 0.75f + (1.0f - positionOffset) * 0.2f;
                ViewHelper.setAlpha(nextView, 0.5f + (1.0f - positionOffset) * 0.5f);
                ViewHelper.setScaleX(nextImageView, nextScale);
                ViewHelper.setScaleY(nextImageView, nextScale);
            }
            if (nextSecondView != null) {
                // This mirrors the page before it. At offset 0 it rests at 0.5 alpha and 0.75
                // scale, and it approaches 1.0 alpha and 0.95 scale as the offset nears 1, taking
                // over the emphasis.
                float nextSecondScale = 0.75f + (positionOffset) * 0.2f;
                ViewHelper.setAlpha(nextSecondView, 0.5f + positionOffset * 0.5f);
                ViewHelper.setScaleX(nextSecondImageView, nextSecondScale);
                ViewHelper.setScaleY(nextSecondImageView, nextSecondScale);
            }
            if (lastView != null) {
                // Alpha is set on the whole page, while scale is applied only to its category
                // image.
                ViewHelper.setAlpha(lastView, 0.5f);
                ViewHelper.setScaleX(lastImageView, 0.75f);
                ViewHelper.setScaleY(lastImageView, 0.75f);
            }
        }

        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // The position is stored before the debug log, so the log shows the new position.
        currentPosition = position;

        Log.d(SelectorViewPager.class.getSimpleName(), "current item: " + currentPosition);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    /**
     * Sets a listener that is also notified of page changes.
     * 
     * @param listener
     */
    public void setListener(final ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

}
