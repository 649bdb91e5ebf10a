/*
 * Shows exam review progress as a percentage bar and text, a grid of sequence items and a submit
 * button. The host activity must implement IndexChangeListener and Refreshable, and onAttach fails
 * otherwise. onViewCreated finds the views and onActivityCreated fills them and wires the adapter
 * and listeners. updateResults stores new progress and items, refreshes the bar only when added,
 * and always notifies the grid. Static getters let ReviewGridAdapter and the click listeners read
 * private state, and navigation flags are always enabled.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.dalsanor.constructionskillsbase.QuestionManager.SequenceSubset;

import unnamed.FlagAccessor;
import unnamed.IndexChangeListener;
import unnamed.PracticeExamButtonClickListener;
import unnamed.PracticeExamItemClickListener;
import unnamed.Refreshable;
import unnamed.ReviewGridAdapter;

public class PracticeExamReviewFragment extends Fragment implements FlagAccessor
{
	private GridView gridView;
	private TextView progressText;
	private ProgressBar progressBar;
	private Button reviewButton;
	public IndexChangeListener examCallback;
	private Refreshable reviewCallback;
	
	/**
	 * A percentage on a bar with maximum 100; for example, 75 fills three quarters of the bar and
	 * is formatted into the header text.
	 */
	private int progress=0;
	private ArrayList<Bundle> sequenceItems;
	/**
	 * Created with the fragment, so updateResults can notify it before any view exists.
	 */
	private ReviewGridAdapter gridAdapter = new ReviewGridAdapter(this);
	/**
	 * Null until setSubset accepts a value; a stored subset is applied again in onActivityCreated.
	 */
	private SequenceSubset subset=null;

	public static ReviewGridAdapter getGridAdapter(PracticeExamReviewFragment fragment)
	{
		return fragment.gridAdapter;
	}

	public static Refreshable getReviewCallback(PracticeExamReviewFragment fragment)
	{
		return fragment.reviewCallback;
	}

	public static ArrayList<Bundle> getSequenceItems(PracticeExamReviewFragment fragment)
	{
		return fragment.sequenceItems;
	}

	public static SequenceSubset getSubset(PracticeExamReviewFragment fragment)
	{
		return fragment.subset;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.frag_basic_review, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		progressBar = (ProgressBar)view.findViewById(R.id.exam_review_progress_status);
		progressText = (TextView)view.findViewById(R.id.exam_header_text);
		gridView = (GridView)view.findViewById(R.id.exam_gridview);
		reviewButton = (Button)view.findViewById(R.id.exam_button_submit);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		  try {
			  this.examCallback = (IndexChangeListener) activity;
			  } catch (ClassCastException e) {
			  // Logs the cause and rethrows it, so attaching to a wrong host still fails.
			  Log.e( PracticeExamReviewFragment.class.getSimpleName(), "Activity must implement " + IndexChangeListener.class.getSimpleName() + " callbacks\n"+ e.getMessage());
			  throw e;
		  }
		  try {
			  this.reviewCallback = (Refreshable) activity;
		  } catch (ClassCastException e) {
			  Log.e( PracticeExamReviewFragment.class.getSimpleName(), "Activity must implement " + Refreshable.class.getSimpleName() + " callbacks\n"+ e.getMessage());
			  throw e;
		  }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Shows the last stored progress, which is 0 if updateResults has not run yet.
		updateProgress();
		if (subset!=null)
		{
			// Passing the stored subset back through setSubset validates it again and notifies the
			// adapter.
			setSubset(subset);
		}
		
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new PracticeExamItemClickListener(this));
		reviewButton.setOnClickListener(new PracticeExamButtonClickListener(this));
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		examCallback=null;
		reviewCallback=null;
	}

	public void updateProgress()
	{
		progressBar.setMax(100);
		progressBar.setProgress(progress);
		progressText.setText(getString(R.string.text_test_completed,progress));
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	public void updateResults(int progress,ArrayList<Bundle> sequenceItems)
	{
		this.progress=progress;
		this.sequenceItems=sequenceItems;
		// When not added, the values are only stored, and onActivityCreated shows them later.
		if (isAdded())
		{
			updateProgress();
		}
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * The navigation setters ignore their argument, and both directions always report enabled.
	 */
	@Override
	public void setLeftEnabled(boolean enable)
	{
		return;
		
	}

	@Override
	public void setRightEnabled(boolean enable)
	{
		return;
	}

	@Override
	public boolean isLeftEnabled()
	{
		return true;
	}

	@Override
	public boolean isRightEnabled()
	{
		return true;
	}
	
	public void setSubset(SequenceSubset subset)
	{
		// Only these four subsets are accepted; any other value, null included, throws and leaves
		// the current subset unchanged.
		if (SequenceSubset.UNSEEN==subset || SequenceSubset.UNANSWERED==subset|| SequenceSubset.FLAGGED==subset  || SequenceSubset.FULL==subset)
		{
			this.subset=subset;
			gridAdapter.notifyDataSetChanged();
		}
		else
		{
			throw new UnsupportedOperationException("Cannot support "+subset+" type");
		}
	}
}
