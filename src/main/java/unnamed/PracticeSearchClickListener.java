/*
 * Starts the variant's question activity in practice-search mode with the current search result
 * IDs, and does nothing when the search fragment holds no questions.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import uk.co.dalsanor.constructionskillsbase.QuestionSearchFragment;
import uk.co.dalsanor.constructionskillsbase.VariantConfig;

public class PracticeSearchClickListener implements View.OnClickListener {

    final QuestionSearchFragment fragment;

    public PracticeSearchClickListener(QuestionSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (QuestionSearchFragment.getQuestions(fragment) != null) {
            String[] questionIDs = QuestionSearchFragment.getQuestionIds(fragment);

            Intent intent = new Intent(fragment.getActivity(), VariantConfig.getQuestionActivityClass());

            intent.putExtra("selection_type", "practice_question_search");

            // The ID array and its length travel as separate extras; an empty result still starts
            // the activity with a count of zero.
            intent.putExtra("question_ids", questionIDs);
            intent.putExtra("question_count", questionIDs.length);

            fragment.startActivity(intent);
        }
    }
}
