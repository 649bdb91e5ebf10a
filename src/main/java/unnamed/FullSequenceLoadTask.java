/*
 * Prepares the adapter for marking the full sequence. On the UI thread it shows loading, refreshes
 * every live question fragment, syncs positions, marks all questions answered and refreshes swipe
 * flags. It then reads the adapter state off the UI thread. Back on the UI thread it switches to
 * the FULL subset, turns exam marking on, redraws and hides loading.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import uk.co.dalsanor.constructionskillsbase.QuestionAdapter;
import uk.co.dalsanor.constructionskillsbase.QuestionFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionManager;

public class FullSequenceLoadTask extends AsyncTask<Void, Void, Bundle> {

    final QuestionAdapter adapter;

    public FullSequenceLoadTask(QuestionAdapter adapter) {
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
                questionFragment.refreshState();
            }
        }

        adapter.syncQuestionPositions();

        adapter.questionManager.markAllAnswered();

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
        // The bundle from getState goes only to the base onPostExecute and is not kept.
        super.onPostExecute(state);
        // The subset is switched only when it differs, and both it and the mark-exam flag are set
        // before notifyDataSetChanged, so the redraw sees them.
        if (QuestionAdapter.getSubset(adapter) != QuestionManager.SequenceSubset.FULL) {
            adapter.setSubset(QuestionManager.SequenceSubset.FULL);
        }
        adapter.positionsStale = true;
        QuestionAdapter.setMarkExam(adapter, true);
        adapter.notifyDataSetChanged();

        QuestionAdapter.getHost(adapter).hideLoading();
    }
}
