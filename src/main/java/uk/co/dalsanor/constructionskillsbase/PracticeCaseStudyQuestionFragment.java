/*
 * Practice subclass of the case-study question page with no overrides. The factory attaches the
 * given arguments so they are kept when the fragment is recreated.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Case-study question of the practice case study.
 */
public class PracticeCaseStudyQuestionFragment extends CaseStudyQuestionFragment {

	public static Fragment newInstance(Bundle arguments) {
		Fragment fragment = new PracticeCaseStudyQuestionFragment();
		fragment.setArguments(arguments);
		return fragment;
	}
}
