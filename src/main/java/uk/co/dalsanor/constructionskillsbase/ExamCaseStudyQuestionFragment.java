/*
 * Mock-exam version of the case-study question page. Its only addition comes after a question is
 * finished: once the parent class has done its own finishing, it clears the chosen answers on the
 * UI thread.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.ClearAnswersRunnable;

/**
 * Case-study question of the mock exam. Like ExamQuestionFragment, the answers are cleared once the
 * question is finished, so the marked rows show.
 */
public class ExamCaseStudyQuestionFragment extends CaseStudyQuestionFragment {

	public static Fragment newInstance(Bundle arguments) {
		Fragment fragment = new ExamCaseStudyQuestionFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected void finishQuestion(boolean answerCorrect) {
		super.finishQuestion(answerCorrect);
		// This runs after super.finishQuestion, so the parent's marking is already in place when
		// the answers are cleared.
		activity.runOnUiThread(new ClearAnswersRunnable(this));
	}
}
