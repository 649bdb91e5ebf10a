/*
 * Runs a refresh through the same phases as the full-sequence load, but leaves the subset and exam
 * marking alone. On the UI thread it shows loading, checks the answer of every live question
 * fragment, syncs positions, marks all answered and refreshes swipe flags. The state is read in
 * the background. Afterwards positions are marked stale, the adapter redraws and loading is
 * hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import uk.co.dalsanor.constructionskillsbase.QuestionAdapter;
import uk.co.dalsanor.constructionskillsbase.QuestionFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionManager;

public class QuestionRefreshTask extends AsyncTask<Void, Void, Bundle> {

    final QuestionAdapter adapter;

    public QuestionRefreshTask(QuestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        QuestionAdapter.getHost(adapter).showLoading();

        // update active fragment states
        List<Fragment> fragments = QuestionAdapter.getFragments(adapter);
        for (Fragment fragment : fragments) {
            if (fragment instanceof QuestionFragment) {
                QuestionFragment questionFragment = (QuestionFragment) fragment;
                // Each live fragment checks its answer here, where the full-sequence load
                // refreshes state instead.
                questionFragment.checkAnswer();
            }
        }

        adapter.syncQuestionPositions();

        QuestionManager manager = adapter.questionManager;
        manager.markAllAnswered();

        adapter.refreshSwipeFlags();
    }

    @Override
    protected Bundle doInBackground(Void... args) {
        return loadBundle(args);
    }

    @Override
    protected void onPostExecute(Bundle result) {
        finishLoad(result);
    }

    protected Bundle loadBundle(Void... args) {
        return adapter.getState();
    }

    protected void finishLoad(Bundle state) {
        super.onPostExecute(state);
        adapter.positionsStale = true;
        adapter.notifyDataSetChanged();

        QuestionAdapter.getHost(adapter).hideLoading();
    }
}
