/*
 * Click handler that asks the review callback of the held PracticeExamReviewFragment to refresh.
 * The callback is looked up again on every click.
 */
package unnamed;

import android.view.View;

import uk.co.dalsanor.constructionskillsbase.PracticeExamReviewFragment;

public class PracticeExamButtonClickListener implements View.OnClickListener {

    final PracticeExamReviewFragment fragment;

    public PracticeExamButtonClickListener(PracticeExamReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PracticeExamReviewFragment.getReviewCallback(fragment).refresh();
    }
}
