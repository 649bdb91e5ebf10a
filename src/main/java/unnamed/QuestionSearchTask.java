/*
 * Runs a question search off the UI thread for a search fragment. Before the work starts, the
 * fragment's progress view is shown. The background step passes the phrase and an optional flag to
 * the shared searcher and then reads its results. The resulting list is handed to the fragment on
 * the UI thread through QuestionSearchFragment.setResults.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import uk.co.dalsanor.constructionskillsbase.QuestionSearchFragment;

public class QuestionSearchTask extends AsyncTask {

    final QuestionSearchFragment fragment;
    private final QuestionSearcher searcher;

    @Override
    protected Object doInBackground(Object[] objects) {
        // The parameters are expected to be strings: the phrase comes first, and an optional
        // second value controls whether answers are searched too.
        return searchQuestions((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResults((List) result);    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        View emptyView = QuestionSearchFragment.getProgressView(fragment);
        emptyView.setVisibility(View.VISIBLE);
    }

    protected List<Question> searchQuestions(String... params) {
        // Answers are searched only when the second parameter equals "include_answers". For
        // example, execute("ladder", "include_answers") also searches the answer texts, while
        // execute("ladder") searches question text alone.
        boolean includeAnswers = params.length > 1 && params[1] != null && params[1].equals("include_answers");

        searcher.search(params[0], includeAnswers);

        // The results are read from the searcher's field right after the search, so they belong to
        // this call as long as no other search runs on the same searcher in between.
        return searcher.getResults();
    }

    protected void showResults(List<Question> result) {
        // The superclass hook is called before the results are passed to the fragment.
        super.onPostExecute(result);
        QuestionSearchFragment.setResults(fragment, result);
    }

    public QuestionSearchTask(QuestionSearchFragment fragment, QuestionSearcher searcher) {
        this.fragment = fragment;
        this.searcher = searcher;
    }

}
