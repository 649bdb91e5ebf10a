/*
 * One-shot pre-draw listener that moves the search field down by half the count text's height,
 * once that height is known.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.nineoldandroids.view.ViewHelper;

import uk.co.dalsanor.constructionskillsbase.QuestionSearchFragment;

public class SearchBarOffsetListener implements ViewTreeObserver.OnPreDrawListener {
    final QuestionSearchFragment fragment;

    public SearchBarOffsetListener(QuestionSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first means the offset is applied on one draw pass only, and returning
        // true lets that pass go ahead.
        QuestionSearchFragment.getCountText(fragment).getViewTreeObserver().removeOnPreDrawListener(this);
        float offset = QuestionSearchFragment.getCountText(fragment).getHeight() * 0.5f;
        ViewHelper.setTranslationY(QuestionSearchFragment.getSearchEditText(fragment), offset);
        return true;
    }
}
