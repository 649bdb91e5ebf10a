/*
 * Runnable that re-announces the pager's current item to the adapter's page position tracker, then
 * sets the left and right controls from the activity's can-go flags.
 */
package unnamed;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

/**
 * QuestionRefreshRunnable
 *
 * Synchronise the saved position and the left/right state
 *
 */
public class QuestionRefreshRunnable implements Runnable {

    final QuestionActivity activity;

    public QuestionRefreshRunnable(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int currentPosition = QuestionActivity.getViewPager(activity).getCurrentItem();
        // The current item is passed as if it had just been selected, so the tracker is brought
        // back in step with the pager.
        QuestionActivity.getQuestionAdapter(activity).getPagePosition().onPageSelected(currentPosition);
        // Left and right are updated after the tracker, each taking its own flag from the
        // activity.
        activity.setLeftEnabled(QuestionActivity.isCanGoLeft(activity));
        activity.setRightEnabled(QuestionActivity.isCanGoRight(activity));
    }
}
