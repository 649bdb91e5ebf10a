/*
 * Reads the adapter's state bundle off the UI thread. Back on the UI thread it stores the bundle
 * as the adapter's saved arguments, marks positions stale and triggers a redraw, with no loading
 * indicator and no fragment updates.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;

import uk.co.dalsanor.constructionskillsbase.QuestionAdapter;

public class QuestionLoadTask extends AsyncTask<Void, Void, Bundle> {

    final QuestionAdapter adapter;

    public QuestionLoadTask(QuestionAdapter adapter) {
        this.adapter = adapter;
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
        QuestionAdapter.setSavedArgs(adapter, state);
        adapter.positionsStale = true;
        adapter.notifyDataSetChanged();
    }
}
