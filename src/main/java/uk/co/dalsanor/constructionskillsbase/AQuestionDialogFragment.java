/*
 * Full-screen dialog that lists a question's answers, which onCreate reads from the fragment
 * arguments. initListView fills the list and restores the checked rows from the selected_answers
 * flags, and it must run before onActivityCreated, which attaches an AnswerItemClickListener to
 * listView. selectedAnswers is shared state: on dismiss it is written back into the arguments
 * bundle and returned to the target fragment through onActivityResult with result code 1.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.dalsanor.imagitechlibrary.FullscreenDialogFragment;
import uk.co.dalsanor.imagitechlibrary.Logger;

import unnamed.AnswerItemClickListener;
import unnamed.DialogToggleClickListener;

/**
 * Base class for dialog fragments showing list of answers to a question
 */
public class AQuestionDialogFragment extends FullscreenDialogFragment {

    /**
     * Fixed length of the default selectedAnswers array; the checking loop reads this many flags.
     */
    final protected int maxPossibleAnswers = 6;

    public Bundle arguments;
    public ListView listView;

	protected Logger logger = new Logger(QuestionDialogFragment.class.getSimpleName());

    protected String question = null;
    protected ArrayList<String> answers = null;

    /**
     * May be replaced by the array from the arguments in initListView, and then its length depends
     * on that bundle.
     */
    public boolean[] selectedAnswers = new boolean[maxPossibleAnswers];

	protected View.OnClickListener answerClickListener = new DialogToggleClickListener(this);

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
    	QuestionFragment.putSelectedAnswers(arguments, selectedAnswers);
    	// Needs a target fragment and non-null arguments; the Intent carries the whole arguments
    	// bundle, including the updated flags.
    	getTargetFragment().onActivityResult(getTargetRequestCode(), 1, new Intent().putExtras(arguments));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = getArguments();
        if (arguments != null) {
            question = arguments.getString("question");
            answers = arguments.getStringArrayList("answers_array");
        }
    }

    protected void initListView(final ListView listView, final View v, final Bundle savedInstanceState) {
        this.listView = (ListView) v.findViewById(android.R.id.list);
        this.listView.getOnItemClickListener();

        QuestionFragment.setChoiceModeFromState(this.listView, arguments);

        // Populate answers
        this.listView.setAdapter(new ArrayAdapter<String>(this.getActivity(),
                        R.layout.list_item_answer_dialog_fullscreen,
                        answers));

        // Populate question
        final TextView textView = (TextView) v.findViewById(R.id.question_text);
        textView.setText(question);
        textView.setOnClickListener(answerClickListener);

        // Populate selected answers list (plural)
        final boolean[] selectedAnswersTemp = arguments.getBooleanArray("selected_answers");
        // When the arguments carry no flags, the default array is reset so that no stale checks
        // remain.
        if (selectedAnswersTemp != null) {
            selectedAnswers = selectedAnswersTemp;
        } else {
        	QuestionFragment.resetSelectedAnswersState(selectedAnswers);
        }

        // Check the selected answers in the list
        for (int i = 0; i < maxPossibleAnswers; i++) {
        	// Example: flags {false, true, false, ...} check only the second row.
        	if (selectedAnswers[i]) {
        		if (this.listView != null) {
        			this.listView.setItemChecked(i, true);
        		}
        	}
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// listView must already have been set by initListView, or this call throws.
		listView.setOnItemClickListener(new AnswerItemClickListener(this));
	}

}
