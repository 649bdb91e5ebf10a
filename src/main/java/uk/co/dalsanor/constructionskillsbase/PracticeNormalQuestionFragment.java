/*
 * Practice question fragment built with newInstance. It blocks swiping until a question is
 * answered, clears the selected answers after the base class finishes a question, and attaches one
 * swipe listener to both the answer list and the root view.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.PracticeSwipeListener;

public class PracticeNormalQuestionFragment extends NormalQuestionFragment {

	static final String className = PracticeNormalQuestionFragment.class.getName();
	public static QuestionFragment newInstance(Bundle args)
	{
		QuestionFragment frag = new PracticeNormalQuestionFragment();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	protected void finishQuestion(boolean wasCorrect)
	{
		super.finishQuestion(wasCorrect);
		// clear the selection
		int n = listView.getCount();
		for (int i = 0; i < n; i++)
		{
			listView.setItemChecked(i, false);
		}
		adapter.notifyDataSetChanged();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState)
	{
		return inflater.inflate(R.layout.frag_use_quiz_question_normal, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// One listener instance is shared, so swipes that start over the list or over the rest of
		// the view reach the same handler.
		PracticeSwipeListener swipeListener=new PracticeSwipeListener(this,listView);
		listView.setOnTouchListener(swipeListener);
		view.setOnTouchListener(swipeListener);
	
	}
	

	@Override
	protected void showUnanswered()
	{
		// Both swipe flags are false while the question is unanswered; showAnswered sets both
		// true.
		canSwipeLeft = false;
		canSwipeRight = false;
	}
	
	@Override
	protected void showAnswered()
	{
		canSwipeLeft = true;
		canSwipeRight = true;
	}

}
