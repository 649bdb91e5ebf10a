/*
 * Runnable that redraws the feedback fragment's progress bar to show the score against the maximum
 * score.
 */
package unnamed;

import uk.co.dalsanor.constructionskillsbase.FeedbackFragment;

public class ProgressUpdateRunnable implements Runnable {
    final FeedbackFragment fragment;

    public ProgressUpdateRunnable(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override
    public void run() {
        FeedbackFragment.getProgressBar(this.fragment).setProgress(0);
        // The maximum is set before the score because ProgressBar clamps progress to its max. With
        // an old max of 10, a score of 30 set first would stick at 10.
        FeedbackFragment.getProgressBar(this.fragment).setMax(FeedbackFragment.getMaxScore(this.fragment));
        FeedbackFragment.getProgressBar(this.fragment).setProgress(FeedbackFragment.getScore(this.fragment));
    }
}
