/*
 * Specialises QuestionFragment for case-study questions: it shows a case-study passage alongside
 * the answer list and controls which way the user may swipe. onCreate installs an
 * AnswerCheckAdapter. onViewCreated attaches one swipe listener to both the list and the root
 * view. The show hooks set the swipe flags: no swiping before an answer and only the right-hand
 * direction afterwards. showUnready checks the answer straight away.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.AnswerCheckAdapter;
import unnamed.CaseStudyQuestionSwipeListener;

public abstract class CaseStudyQuestionFragment
    extends QuestionFragment {

	static final String TAG = CaseStudyQuestionFragment.class.getName();

	TextView caseStudyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is set in onCreate, before any view exists, so the list is backed as soon as
		// the base class binds it.
		adapter = new AnswerCheckAdapter(this, getActivity(), R.layout.list_row_contents);
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.question_case_study, container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

    CaseStudyQuestionSwipeListener swipeListener
        = new CaseStudyQuestionSwipeListener(this, this.listView);
    // The same listener is set on the list and on the root view, so a swipe is caught whether it
    // starts on a row or elsewhere in the layout.
    this.listView.setOnTouchListener(swipeListener);
    view.setOnTouchListener(swipeListener);
  }

	@Override
  protected void findViews(View view) {

	  super.findViews(view);

	  this.caseStudyText = (TextView) view.findViewById(R.id.case_study_text);
	}

  @Override
  protected void setAnsweredState(boolean answered, boolean force) {

    super.setAnsweredState(answered, force);

    // updateInterceptState runs on every answered-state change. A full swipe-state refresh happens
    // only when the change is forced.
    updateInterceptState();

    if (force) {
      applySwipeState();
    }
  }

	@Override
	protected void populateView() {

	  super.populateView();

		// The passage comes from the "case_study_text" entry of questionArgs, which must already
		// be populated when populateView runs.
		this.caseStudyText.setText(this.questionArgs.getString("case_study_text"));
	}

	@Override
	protected void showUnanswered() {

		this.canSwipeLeft = false;
		this.canSwipeRight = false;
	}

  @Override
	protected void showAnswered() {

		this.canSwipeLeft = false;
		this.canSwipeRight = true;
	}

	@Override
	protected void showUnready() {

	  checkAnswer();
	}
}
