/*
 * Shows a static case-study outro layout and holds two navigation flags through FlagAccessor. The
 * left flag starts false and the right flag starts true, and they change only through the setters.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.FlagAccessor;

public class PracticeExamCaseStudiesOutroFragment extends Fragment implements FlagAccessor
{
	/**
	 * Left navigation is off until setLeftEnabled(true) is called.
	 */
	private boolean canGoLeft=false;
	private boolean	canGoRight=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frag_use_case_study_screen, container, false);
	}

	@Override
	public void setLeftEnabled(boolean enable)
	{
		canGoLeft=enable;
	}

	@Override
	public void setRightEnabled(boolean enable)
	{
		canGoRight=enable;
	}

	@Override
	public boolean isLeftEnabled()
	{
		return canGoLeft;
	}

	@Override
	public boolean isRightEnabled()
	{
		return canGoRight;
	}

}
