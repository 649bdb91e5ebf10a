/*
 * Turns a left swipe on the given view into a postUpdate call on the case study question fragment,
 * after the base listener's own handling.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.CaseStudyQuestionFragment;
import uk.co.dalsanor.imagitechlibrary.SimpleOnSwipeTouchListener;

public class CaseStudyQuestionSwipeListener extends SimpleOnSwipeTouchListener {
    final CaseStudyQuestionFragment fragment;

    public CaseStudyQuestionSwipeListener(CaseStudyQuestionFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSwipeLeft() {
        super.onSwipeLeft();
        // Swipes are ignored while questionState equals 2 or the question is already answered.
        if ((fragment.questionState != 2) && (!fragment.answered)) {
            fragment.postUpdate();
        }
    }
}
