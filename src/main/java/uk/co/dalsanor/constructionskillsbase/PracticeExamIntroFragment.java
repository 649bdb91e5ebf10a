/*
 * Shows the practice exam intro layout with two buttons. Start calls the host's
 * ActionCallback.onAction. Show progress calls the host's IndexChangeListener.onIndexChanged(0).
 * Both callbacks are the host activity itself, checked in onAttach and cleared in onDetach. Both
 * navigation flags start true and are only stored and returned.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import unnamed.ActionCallback;
import unnamed.FlagAccessor;
import unnamed.IndexChangeListener;

public class PracticeExamIntroFragment extends Fragment implements View.OnClickListener, FlagAccessor
{
	private IndexChangeListener examCallback;
	private ActionCallback introCallback;
	private boolean canGoLeft=true;
	private boolean	canGoRight=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frag_use_practice_exam_intro, container, false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		  // Each interface is checked separately and fails with a ClassCastException that names
		  // the missing interface, so a wrong host fails at attach time rather than on the first
		  // click.
		  if (!(activity instanceof IndexChangeListener)) {
	            throw new ClassCastException("Activity " + activity.toString()
	                    + " must implement " + IndexChangeListener.class.getSimpleName());
	        }
		  examCallback=(IndexChangeListener)activity;

		  if (!(activity instanceof ActionCallback)) {
	            throw new ClassCastException("Activity " + activity.toString()
	                    + " must implement " + ActionCallback.class.getSimpleName());
	        }
		  introCallback=(ActionCallback)activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing both callbacks stops the fragment from keeping a reference to the detached
		// activity.
		examCallback=null;
		introCallback=null;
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

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Button startButton=(Button)view.findViewById(R.id.startTestButton);
		Button progressButton=(Button)view.findViewById(R.id.showProgressButton);
		// The fragment is the click listener for both buttons, and onClick tells them apart by
		// view id.
		startButton.setOnClickListener(this);
		progressButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int id=v.getId();
		if (id==R.id.startTestButton)
		{
			introCallback.onAction();
		}
		else if (id==R.id.showProgressButton)
		{
			// Requests index 0 from the host.
			examCallback.onIndexChanged(0);
		}
	}
}
