/*
 * Hosts an exam result screen with a heading, elapsed-time text and a pass or fail image, plus a
 * child content frame that swaps between a report list and a post-test review. The score and
 * review list arrive as Parcelable arguments, are read in onCreate and shown in onActivityCreated,
 * which also attaches the toggle listener and adds the report list. toggleReportReview either
 * pushes the review onto the child back stack or pops it, and keeps the review's saved state so a
 * reopened review is restored. The showingReportList flag, saved across recreation, drives the
 * toggle button's text and arrow.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.FlagAccessor;
import unnamed.LabelledFlag;
import unnamed.ExamScore;
import unnamed.ReportContainerClickListener;

public class ExamReportContainerFragment extends Fragment implements
		FlagAccessor {
	private static final String TAG = ExamReportContainerFragment.class
			.getSimpleName();

	private FragmentManager childFragmentManager;
	private Fragment reportListFragment;

	/**
	 * True while the report list is visible; it starts true because onActivityCreated always shows
	 * the list, and it is restored from saved state.
	 */
	private boolean showingReportList = true;

	private Button toggleButton;
	private ExamScore sessionScore;
	private ArrayList<LabelledFlag> reviewDataList;
	private TextView timeText;
	private TextView titleText;
	private ImageView scoreImage;
	/**
	 * Instance state of the review fragment, captured just before it is popped and handed to the
	 * next review fragment, so its state survives toggling and recreation.
	 */
	private Fragment.SavedState reviewState;

	public ExamReportContainerFragment() {
	}

	public static ExamReportContainerFragment newInstance(
			ExamScore sessionScore, ArrayList<LabelledFlag> reviewDataList) {
		Log.d(TAG, "newInstance called");
		ExamReportContainerFragment fragment = new ExamReportContainerFragment();
		Bundle args = new Bundle();
		// A null score or list is only logged, not rejected; onActivityCreated then skips
		// showSessionScore unless both are present.
		if (sessionScore == null) {
			Log.w(TAG, "sessionScore is null!");
		}
		args.putParcelable("session_score", sessionScore);
		if (reviewDataList == null) {
			Log.w(TAG, "reviewDataList is null!");
		}
		args.putParcelableArrayList("review_data_list", reviewDataList);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			this.sessionScore = args.getParcelable("session_score");
			this.reviewDataList = args.getParcelableArrayList("review_data_list");

		}
		if (savedInstanceState != null) {
			showingReportList = savedInstanceState.getBoolean(
					"is_showing_report_list", true);
			reviewState = savedInstanceState
					.getParcelable("review_state");
		}
		childFragmentManager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_report_container,
				container, false);
		titleText = (TextView) layout.findViewById(R.id.headingText);
		timeText = (TextView) layout.findViewById(R.id.timeText);

		toggleButton = (Button) layout.findViewById(R.id.toggleReportButton);
		scoreImage = (ImageView) layout.findViewById(R.id.scoreImage);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();

		// Fields read in onCreate are used first, and the argument bundle is reread only as a
		// fallback when either is null.
		if (sessionScore != null && reviewDataList != null) {
			showSessionScore(sessionScore,reviewDataList);
		} else if (args != null){
			ExamScore sessionScore = args.getParcelable("session_score");
			ArrayList<LabelledFlag>currentReviewList = args.getParcelableArrayList("review_data_list");
			if (sessionScore != null && currentReviewList != null){
				showSessionScore(sessionScore, currentReviewList);
			}
		}
		toggleButton.setOnClickListener(new ReportContainerClickListener(this));
		// showReportList adds the list only if no child tagged "report" exists, so after
		// recreation the restored child is kept.
		showReportList();
	}

	// Resets the private child fragment manager field of Fragment via
	// reflection.
	@Override
	public void onDetach() {
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// If the field is absent or cannot be set, detaching fails with an unchecked
			// exception.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void updateToggleButton() {
		// Flushes queued child transactions first, so a just-committed add or replace has taken
		// effect before the button is redrawn.
		childFragmentManager.executePendingTransactions();
		if (toggleButton != null) {
			int drawableRes = 0;
			String text;
			if (showingReportList) {
				text = getString(R.string.show_post_test_review);
				drawableRes = R.drawable.arrow_chavron_blue_right;
			} else {
				text = getString(R.string.show_post_test_report);
				drawableRes = R.drawable.arrow_chevron_blue_left;
			}
			toggleButton.setText(text);
			// With the list showing, the arrow goes on the right, otherwise on the left; 0 on the
			// other side means no drawable there.
			toggleButton.setCompoundDrawablesWithIntrinsicBounds(
					showingReportList ? 0 : drawableRes, 0,
					showingReportList ? drawableRes : 0, 0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("is_showing_report_list", showingReportList);
		outState.putParcelable("review_state", reviewState);
	}

	public void toggleReportReview() {

		if (showingReportList) {

			Fragment f = childFragmentManager.findFragmentByTag("review");
			// be careful not to add the fragment twice
			if (f == null) {
				Fragment toAdd = ExamPostTestReviewFragment
						.newInstance( this.reviewDataList);
				if (reviewState != null) {
					// Gives the new review fragment the state saved when the previous one was
					// popped, instead of starting fresh.
					toAdd.setInitialSavedState(reviewState);
				}
				childFragmentManager
						.beginTransaction()
						.setCustomAnimations(R.anim.slide_in_from_right,
								R.anim.slide_out_to_left,
								R.anim.slide_in_from_left,
								R.anim.slide_out_to_right)
						.replace(R.id.contentFrame, toAdd, "review").addToBackStack(null).commit();
			}
		} else {
			Fragment f = childFragmentManager.findFragmentByTag("review");
			if (f != null) {
				// The review's state is saved before popping, because popping removes the
				// fragment.
				reviewState = childFragmentManager
						.saveFragmentInstanceState(f);
			}
			childFragmentManager.popBackStack();
		}
		// The flag flips even when a review fragment already existed and nothing was added.
		showingReportList = !showingReportList;
		updateToggleButton();
	}

	public void showReportList() {
		Log.d(TAG, "creating report list fragment");
		// A new list fragment is built on every call, but it is added only when none tagged
		// "report" is present.
		reportListFragment = ExamReportListFragment
				.newInstance(this.sessionScore);
		if (sessionScore == null) {
			Log.d(TAG, "initiateReportList: sessionScore is null!");
		}
		Fragment f = childFragmentManager.findFragmentByTag("report");
		// be careful not to add the fragment twice
		if (f == null) {

			childFragmentManager
					.beginTransaction()
					.add(R.id.contentFrame, reportListFragment,
							"report").commit();
		}
		updateToggleButton();
	}

	@Override
	public boolean isRightEnabled() {
		// Swiping right is always refused and left always allowed; the setters ignore their input.
		return false;
	}

	@Override
	public void setLeftEnabled(boolean enabled) {
	}

	@Override
	public void setRightEnabled(boolean enabled) {
	}

	@Override
	public boolean isLeftEnabled() {
		return true;
	}

	/**
	 * Only an ExamScore replaces the stored score, and a non-null list is cast unchecked to
	 * LabelledFlag elements.
	 */
	protected void showSessionScore(Parcelable sessionScoreOrQuestionItem,ArrayList<? extends Parcelable> reviewData) {
		if (sessionScoreOrQuestionItem instanceof ExamScore) {
			this.sessionScore = (ExamScore) sessionScoreOrQuestionItem;
		}
		if (reviewData != null) {
			this.reviewDataList = (ArrayList<LabelledFlag>) reviewData;
		}

		// Views change only while attached; isSelected picks the good or bad heading and icon, and
		// the timestamp is formatted as elapsed seconds, so 125 shows as 02:05.
		if (isAdded()) {
			String title;
			int scoreImageResId;
			if (this.sessionScore.isSelected()) {
				title = getString(R.string.report_heading_good);
				scoreImageResId = R.drawable.chevron_border_green_tick;
			} else {
				title = getString(R.string.report_heading_bad);
				scoreImageResId = R.drawable.chevron_border_red_cross;
			}
			this.titleText.setText(title);
			this.timeText.setText(getString(R.string.time_taken, DateUtils.formatElapsedTime(sessionScore.getTimestamp())));
			this.scoreImage.setImageResource(scoreImageResId);
		}
	}
}
