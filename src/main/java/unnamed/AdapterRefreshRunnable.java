/*
 * Runnable that, when run, tells the given question fragment's adapter that its data changed, so
 * the list redraws its views.
 */
package unnamed;

import uk.co.dalsanor.constructionskillsbase.QuestionFragment;

public class AdapterRefreshRunnable implements Runnable {

    final QuestionFragment fragment;

    public AdapterRefreshRunnable(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
