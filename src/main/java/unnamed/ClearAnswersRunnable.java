/*
 * Runnable that unchecks every row of the fragment's list view, then tells the fragment's adapter
 * its data changed so the rows redraw without any checked marks.
 */
package unnamed;

import uk.co.dalsanor.constructionskillsbase.QuestionFragment;

public class ClearAnswersRunnable implements Runnable {
    final QuestionFragment fragment;

    public ClearAnswersRunnable(QuestionFragment examQuestionFragment) {
        this.fragment = examQuestionFragment;
    }

    @Override
    public void run() {
        // The count is read once before the loop, so rows added while it runs are not unchecked.
        int count = this.fragment.listView.getCount();
        for (int i = 0; i < count; i++) {
            this.fragment.listView.setItemChecked(i, false);
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
