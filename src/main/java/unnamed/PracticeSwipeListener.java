/*
 * Swipe listener for a practice question fragment that refreshes the fragment after a left swipe,
 * unless its questionState is 2.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.PracticeNormalQuestionFragment;
import uk.co.dalsanor.imagitechlibrary.SimpleOnSwipeTouchListener;

public class PracticeSwipeListener extends SimpleOnSwipeTouchListener {

    final PracticeNormalQuestionFragment fragment;

    public PracticeSwipeListener(PracticeNormalQuestionFragment fragment, View v) {
        super(v);
        this.fragment = fragment;

    }

    @Override
    public void onSwipeLeft() {
        super.onSwipeLeft();
        // The parent's swipe handling always runs first. Only a state other than 2 triggers the
        // refresh.
        if (fragment.questionState != 2) {
            fragment.refreshState();
        }
    }
}
