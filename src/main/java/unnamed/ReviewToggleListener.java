/*
 * Switch listener that filters the post-test review list when the switch changes, then passes the
 * new state on to the fragment's results listener.
 */
package unnamed;

import android.widget.CompoundButton;

import uk.co.dalsanor.constructionskillsbase.ExamPostTestReviewFragment;

public class ReviewToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ExamPostTestReviewFragment fragment;

    public ReviewToggleListener(ExamPostTestReviewFragment examPostTestReviewFragment) {
        this.fragment = examPostTestReviewFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // True shows only entries whose flag is false, and false restores the full list. The
        // adapter is updated before the results listener is told.
        ExamPostTestReviewFragment.getReviewAdapter(this.fragment).setShowIncorrectOnly(isChecked);
        ExamPostTestReviewFragment.getResultsListener(this.fragment).onToggled(isChecked);
    }
}
