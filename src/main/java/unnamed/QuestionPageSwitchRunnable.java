package unnamed;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

/**
 * QuestionPageSwitchRunnable moves the view pager to the given page, or to the last page if the
 * given one is out of range.
 *
 */
public class QuestionPageSwitchRunnable implements Runnable {

    final QuestionActivity activity;

    private final int position;

    public QuestionPageSwitchRunnable(QuestionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        int count = QuestionActivity.getViewPager(activity).getAdapter().getCount();
        // Positions past the end clamp to the last page, e.g. position 7 with 5 pages selects 4.
        // Negative positions are not clamped.
        int target = (position < count) ? position : count - 1;
        // False switches without the scroll animation.
        QuestionActivity.getViewPager(activity).setCurrentItem(target, false);
    }

}
