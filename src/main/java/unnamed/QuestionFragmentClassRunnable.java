/*
 * Runnable that reads the fragment at the question adapter's review position and records its class
 * on the activity, then refreshes the options menu.
 */
package unnamed;

import android.support.v4.app.Fragment;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

public class QuestionFragmentClassRunnable implements Runnable {

    final QuestionActivity activity;

    public QuestionFragmentClassRunnable(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Fragment lastQuestionFragment = QuestionActivity.getQuestionAdapter(activity).getFragment(QuestionActivity.getQuestionAdapter(activity).getReviewPosition(), false);
        // With no fragment at that position, currentFragmentClass and the menu stay as they were.
        if (lastQuestionFragment != null) {
            activity.currentFragmentClass = lastQuestionFragment.getClass();
            activity.supportInvalidateOptionsMenu();
        }
    }

}
