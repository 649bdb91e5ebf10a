/*
 * Exam-mode version of the normal question view. It inflates its own layout and keeps both swipe
 * directions open whether or not the question is answered. An unready question is checked straight
 * away instead of being shown as unready. Each answered-state change also refreshes interaction,
 * and after the parent finishes a question a ClearAnswersRunnable is queued on the UI thread.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ClearAnswersRunnable;

public class ExamQuestionFragment extends NormalQuestionFragment {

	public ExamQuestionFragment() {
	}

	public static Fragment newInstance(Bundle arguments) {
		Fragment fragment = new ExamQuestionFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_exam_question,
				container, false);
	}
	
	@Override
	protected void setAnsweredState(boolean answered, boolean force) {
		super.setAnsweredState(answered, force);
		refreshInteraction(force);
	}
	
	@Override
	protected void finishQuestion(boolean answerCorrect) {
		super.finishQuestion(answerCorrect);
		activity.runOnUiThread(new ClearAnswersRunnable(this));
	}
	
	@Override
	protected void showUnready() {
		// Replaces the parent's unready display with an immediate checkAnswer call.
		checkAnswer();
	}
	
	@Override
	protected void showUnanswered() {
		canSwipeLeft = true;
		canSwipeRight = true;
	}
	
	@Override
	protected void showAnswered() {
		canSwipeLeft = true;
		canSwipeRight = true;
	}
}
