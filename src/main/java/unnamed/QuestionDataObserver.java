/*
 * Observes a question data set and makes the activity recompute its progress maximum on every
 * change. Invalidation falls through to DataSetObserver.
 */
package unnamed;

import android.database.DataSetObserver;

import uk.co.dalsanor.constructionskillsbase.QuestionActivity;

public class QuestionDataObserver extends DataSetObserver {

    final QuestionActivity activity;

    public QuestionDataObserver(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // Runs on each change notification, so the maximum follows additions and removals in the
        // data set.
        activity.updateProgressMax();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
    }
}
