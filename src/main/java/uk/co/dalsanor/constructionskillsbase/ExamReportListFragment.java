/*
 * Shows an exam score's per-question statuses in a list. The score comes in through the arguments
 * and is applied in onActivityCreated, once the adapter exists, with touch and item-click
 * listeners attached to the list. The adapter's checked states are saved and restored across
 * recreation under "show_user_info". setSessionScore fills the adapter only while it is empty, so
 * repeated calls do not duplicate rows.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExamScore;
import unnamed.FlagAccessor;
import unnamed.ParcelableBooleanArray;
import unnamed.QuestionStatus;
import unnamed.ReportItemClickListener;
import unnamed.ReportListAdapter;
import unnamed.ReportListTouchListener;

public class ExamReportListFragment extends Fragment implements FlagAccessor {
	private ListView listView;
	private ReportListAdapter adapter;
	private ExamScore sessionScore;
	public ExamReportListFragment() {
		
	}
	
	/**
	 * Returns the adapter field, which is null until onActivityCreated has run.
	 */
	public static ReportListAdapter getAdapter(
			ExamReportListFragment reportListFragment) {
		return reportListFragment.adapter;
	}

	public static ExamReportListFragment newInstance(ExamScore sessionScore) {
		ExamReportListFragment fragment = new ExamReportListFragment();
		Bundle args = new Bundle();
		args.putParcelable("session_score", sessionScore);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (adapter != null){
			// Only the checked states are saved; the rows themselves are rebuilt from the score
			// arguments.
			outState.putParcelable("show_user_info", adapter.getCheckedStates());
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_report_list, container, false);
		listView = (ListView) layout.findViewById(android.R.id.list);
		return layout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ReportListAdapter(this, getActivity(),android.R.layout.simple_list_item_1, android.R.id.text1);
		ReportListTouchListener touchListener = new ReportListTouchListener(this, getActivity(), listView);
		listView.setOnTouchListener(touchListener);
		listView.setOnItemClickListener(new ReportItemClickListener(this));
		listView.setAdapter(adapter);
		Bundle args = getArguments();
		// sessionScore is set only by setSessionScore, so a fresh instance reads the score from
		// its arguments.
		if (sessionScore != null){
			setSessionScore(sessionScore);
		} else if (args != null){
			ExamScore sessionScore = args.getParcelable("session_score");
			if (sessionScore != null){
				setSessionScore(sessionScore);
			}
		}
		// Checked states are applied after the rows are added from the score.
		if (savedInstanceState != null){
			ParcelableBooleanArray showUserInfo = savedInstanceState.getParcelable("show_user_info");
			if (showUserInfo != null){
				adapter.setCheckedStates(showUserInfo);
			}
		}
	}

	@Override
	public boolean isRightEnabled() {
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
	 * Uses the adapter, so it must not run before onActivityCreated; a null or non-ExamScore
	 * argument only refreshes the list.
	 */
	public void setSessionScore(Parcelable sessionScore) {
		if (sessionScore !=null && sessionScore instanceof ExamScore){
			this.sessionScore = (ExamScore) sessionScore;
			List<QuestionStatus> questionItems = new ArrayList<QuestionStatus>();
			this.sessionScore.collectItems(questionItems);
			if (adapter.getCount() == 0){
				for (QuestionStatus item: questionItems){
					adapter.add(item);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
