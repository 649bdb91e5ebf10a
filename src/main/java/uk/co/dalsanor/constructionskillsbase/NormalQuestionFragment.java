/*
 * Base for question fragments that show their answers through an AnswerCheckAdapter built on
 * list_row_contents, with the options menu enabled.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;

import unnamed.AnswerCheckAdapter;

public abstract class NormalQuestionFragment extends QuestionFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		adapter = new AnswerCheckAdapter(this, getActivity(), R.layout.list_row_contents);
		setListAdapter(adapter);
	}
	
	@Override
	protected void populateView()
	{
		super.populateView();
		// When questionState is 2, the answers are disabled and the list is redrawn after the base
		// class has populated the view.
		if (questionState == 2)
		{
			disableAnswers();
			adapter.notifyDataSetChanged();
		}
	}
	
    @Override
    protected void showUnready()
    {
		// An unready question just posts an update.
		postUpdate();
	}

}
