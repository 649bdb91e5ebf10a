/*
 * Mock-exam subclass of the consequence page that adds no behaviour of its own. Only its factory
 * differs: it returns this type with the given arguments attached.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;

/**
 * Consequence page shown after each case-study question of the mock exam.
 */
public class ExamIntermediateCaseStudyFragment extends IntermediateCaseStudyFragment {

	public static IntermediateCaseStudyFragment newInstance(Bundle args) {
		IntermediateCaseStudyFragment fragment = new ExamIntermediateCaseStudyFragment();
		fragment.setArguments(args);
		return fragment;
	}
}
