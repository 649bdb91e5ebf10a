package uk.co.dalsanor.constructionskillsbase;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.Logger;
import uk.co.dalsanor.imagitechlibrary.util.DialogUtils;

import unnamed.ButtonCheckListener;
import unnamed.ChoiceGroupListener;
import unnamed.CitbUserDatabase;
import unnamed.ConfirmDialogListener2;
import unnamed.RetryDialogListener;
import unnamed.ResetCallback;
import unnamed.ScoreRangeListener;
import unnamed.ScrollToBottomRunnable;
import unnamed.SessionResult;
import unnamed.ShakeDetector;

/**
 * Shows session progress data to the user.
 */
public class SessionProgressFragment extends Fragment implements ScoreRangeListener, ResetCallback {
	// ATTRIBUTES
	private Logger logger;
	
	private FragmentActivity activity;
	private SensorManager sensorManager;
	private ShakeDetector sensorListener;
	private GraphView graphView;
	private TextView hintText;
	private RadioGroup filterGroup;
	private HorizontalScrollView scrollView;
	private ProgressBar progressBar;
	private TextView progressLabel;
	
	/**
	 * This is null, not empty, when the database has no sessions.
	 */
	private List<SessionResult> allSessions;
	private List<SessionResult> visibleSessions;
	
	/**
	 * Either the type 2 sessions from the whole history or the same list as visibleSessions.
	 */
	private List<SessionResult> filteredSessions;
	
	/** This is a Runnable that is being saved in this class.
	 * This is so that it can be called again
	 */
	private ScrollToBottomRunnable scrollRunnable = new ScrollToBottomRunnable(this);
	
	/**
	 * Both filters start on, so every session is shown at first.
	 */
	private boolean showNotDone = true;
	private boolean showDone = true;
	
	/**
	 * The mean accuracy of all sessions, truncated, and shown against a bar maximum of 100.
	 */
	private int averageProgress;
	
	// STATIC INTERFACE
	public static void refreshSessions(SessionProgressFragment fragment) {
		fragment.refreshSessions();
	}
	
	/**
	 * Accessors for the listener classes; each setter returns the value it was given.
	 */
	public static boolean setShowNotDone(SessionProgressFragment fragment, boolean showNotDone) {
		fragment.showNotDone = showNotDone;
		return showNotDone;
	}
	
	public static RadioGroup getFilterGroup(SessionProgressFragment fragment) {
		return fragment.filterGroup;
	}
	
	public static boolean setShowDone(SessionProgressFragment fragment, boolean showDone) {
		fragment.showDone = showDone;
		return showDone;
	}
	
	public static ShakeDetector getSensorListener(SessionProgressFragment fragment) {
		return fragment.sensorListener;
	}
	
	public static FragmentActivity getHostActivity(SessionProgressFragment fragment) {
		return fragment.activity;
	}
	
	public static HorizontalScrollView getScrollView(SessionProgressFragment fragment) {
		return fragment.scrollView;
	}
	
	// METHODS
	public void loadSessions() {
		// Get session data.
		CitbUserDatabase db = new CitbUserDatabase(getActivity());
		IDbTable<SessionResult> table = db.getAccessor().getSessionTable();
		
		// Get all session entries.
		Cursor cursor = table.queryOrNull(null, null, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			// Create our list to be just big enough for the number of entries
			int sessionCount = cursor.getCount();
			// The list is sized to exactly the number of rows.
			allSessions = new ArrayList<SessionResult>(sessionCount);
			
			// Start unpacking the rest of the stuff.
			do {
				SessionResult session = table.fromCursor(cursor);
				allSessions.add(session);
			} while (cursor.moveToNext());
		} else {
			// A null cursor or no rows leaves allSessions null, not an empty list.
			allSessions = null;
		}
		if (cursor != null) {
			cursor.close();
		}
		
		// Close the database.
		db.close();
	}
	
	private void updateProgressBar() {
		progressBar.setProgress(averageProgress);
		
		// Write text into the progress label.
		String progress = getResources().getString(R.string.session_progress_progress, averageProgress);
		progressLabel.setText(progress);
	}
	
	private void refreshSessions() {
		// Reset and recalculate the progress.
		int newProgress;
		
		// With no sessions, all lists become null and progress is 0.
		if (allSessions != null && !allSessions.isEmpty()) {
			// Create our filtered list of visible sessions.
			visibleSessions = new ArrayList<SessionResult>();
			
			// Loop through and create the average progress.
			float progress = 0f;
			for (SessionResult session : allSessions) {
				// Type 2 counts as done. The filters limit only what is graphed.
				if ((showNotDone && session.getType() != 2) || (showDone && session.getType() == 2)) {
					visibleSessions.add(session);
				}
				
				// The average covers every session, whatever the filters, so 80, 65 and 90 give
				// 235 / 3, which truncates to 78.
				progress += session.getAccuracy();
			}
			
			newProgress = (int) (progress / allSessions.size());
		} else {
			visibleSessions = null;
			filteredSessions = null;
			newProgress = 0;
		}
		
		// Assign the new progress value.
		averageProgress = newProgress;
		
		// The graph is null before onCreateView, and then only the progress is kept.
		if (graphView != null) {
			// Push the new session list into the graph view.
			graphView.setData(visibleSessions);
			//Make the graphView wider and then after a delay
			//scroll to the bottom of the graphView
			scrollView.requestLayout();
			// The delay lets the widened graph finish its layout before the view scrolls to the
			// end.
			scrollView.postDelayed(scrollRunnable, 100);
		}
		
		// Update the progress bar.
		updateProgressBar();
	}
	
	public void updateHintText() {
		// Run through entire results list and figure out what qualifies as a self assessment.
		if (allSessions == null || activity == null || !PlusUtils.isPlus(activity)) {
			// If it's not, then show regular hint text.
			filteredSessions = visibleSessions;
		} else {
			// Get self-assessment sessions only.
			filteredSessions = new ArrayList<SessionResult>();
			
			for (SessionResult session : allSessions) {
				if (session != null && session.getType() == 2) {
					filteredSessions.add(session);
				}
			}
		}
		
		String hint = ProgressHintManager.getProgressHintText(filteredSessions);
		hintText.setText(hint);
	}
	
	// EVENT HANDLING
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		logger = new Logger(SessionProgressFragment.class.getSimpleName());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_session_progress, container, false);
		
		// Get a reference to the graph view and assign our click listener to it.
		graphView = (GraphView) view.findViewById(R.id.graphView);
		graphView.setOnPointClickedListener(this);
		
		// Get a reference to the progress bar so we can update it later.
		progressBar = (ProgressBar) view.findViewById(R.id.pbProgress);
		// Progress values are read on a 0–100 scale.
		progressBar.setMax(100);
		
		// Get a reference to the progress bar label so we can update it later.
		progressLabel = (TextView) view.findViewById(R.id.tvProgressPercentage);
		
		// Get a reference to the hint text so we can change it later.
		hintText = (TextView) view.findViewById(R.id.tvHintText);
		
		// Get a reference to the filter group.
		filterGroup = (RadioGroup) view.findViewById(R.id.rgFilter2);
		
		//Get a reference to the horizontal scroll view
		scrollView = (HorizontalScrollView) view.findViewById(R.id.hsvGraph);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Retain a reference to our host activity, and our sensor loader.
		activity = getActivity();
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		
		// Create the sensor listener.
		sensorListener = new ShakeDetector();
		sensorListener.setListener(this);
		
		// Register listeners on our radio buttons.
		if (filterGroup != null) {
			int filters = filterGroup.getChildCount();
			for (int i = 0; i < filters; i++) {
				View child = filterGroup.getChildAt(i);
				if (child instanceof CompoundButton) {
					CompoundButton button = (CompoundButton) child;
					// The listener is attached before the default button is checked, so it also
					// sees that first check.
					button.setOnCheckedChangeListener(new ButtonCheckListener(this));
					
					// Check the "Show All" button by default.
					if (button.getId() == R.id.rbShowAll) {
						button.setChecked(true);
					}
				}
			}
			
			// Register another listener for the whole group.
			filterGroup.setOnCheckedChangeListener(new ChoiceGroupListener(this));
		}
		
		// Load all valid sessions.
		loadSessions();
		refreshSessions();
		updateHintText();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Pushes the existing data back to the graph when the fragment starts again.
		if (visibleSessions != null) {
			graphView.setData(visibleSessions);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Disable our sensor listeners for now.
		sensorManager.unregisterListener(sensorListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Register the sensor event listener if it is enabled.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Devices without an accelerometer, or with the detector turned off, get no shake
		// handling.
		if (sensor != null && sensorListener.isEnabled()) {
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onPointClicked(int index, int tooltipX, int tooltipY) {
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onShake() {
		// Disable the sensor listener so it doesn't fire again while we're dialoging.
		sensorListener.setEnabled(false);
		
		AlertDialog dialog = new AlertDialog.Builder(activity)
						.setTitle(R.string.review_show_paging_clear_data_title_v2)
						.setMessage(R.string.review_show_paging_clear_data_message_v2)
						.setPositiveButton(R.string.review_show_paging_clear_data_confirm_v2, new RetryDialogListener(this))
						.setNegativeButton(R.string.review_show_paging_clear_data_cancel_v2, new ConfirmDialogListener2(this))
						.create();
		DialogUtils.init(dialog).show();
	}
	
	/**
	 * Deletes the user database and resets the graph and progress bar.
	 */
	public void deleteUserDatabase(Context context){
		//Delete user database
		context.deleteDatabase("citbuser.db");
		//Forget the deleted sessions, then reset the graphView, the Progress bar and the hint
		allSessions = null;
		refreshSessions();
		updateHintText();
	}
}
