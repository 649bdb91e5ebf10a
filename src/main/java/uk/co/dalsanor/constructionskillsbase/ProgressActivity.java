/*
 * Shows overall average session accuracy and a per-category count of viewed questions for the
 * current candidate. loadProgress first totals questions per category from datasetDb through the
 * user database, then averages the accuracy of all stored sessions. It then counts viewed
 * questions per category from the dataset database joined to userDb, leaving out "Case Study". It
 * fills the bar, the text and the list from these values. A shake opens a reset dialog, and
 * resetProgress deletes the user database and reloads. The shake detector is registered in
 * onResume and unregistered in onPause.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.dalsanor.constructionskillsbase.util.CITBNavUtils;
import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.util.DialogUtils;
import uk.co.dalsanor.imagitechlibrary.util.HelpDialogUtils;

import unnamed.CategoryScore;
import unnamed.CategoryScoreAdapter;
import unnamed.CitbDatasetDatabase;
import unnamed.CitbUserDatabase;
import unnamed.ProgressDismissListener;
import unnamed.ProgressRetryListener;
import unnamed.ResetCallback;
import unnamed.SessionResult;
import unnamed.ShakeDetector;

public class ProgressActivity extends SherlockListActivity implements ResetCallback {
	protected final boolean resetEnabled=true;
	private ShakeDetector accelerometerListener;
	private SensorManager sensorManager=null;

	public static ShakeDetector getAccelerometerListener(ProgressActivity activity)
	{
		return activity.accelerometerListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_progress);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		loadProgress();
		
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		accelerometerListener = new ShakeDetector();
        accelerometerListener.setListener(this);

	}
	
	private void loadProgress()
	{
		// Stays 0 when there are no session rows.
		int average = 0;
		ArrayList<CategoryScore> scores = new ArrayList<CategoryScore>();
		CitbUserDatabase userDatabase = new CitbUserDatabase(ProgressActivity.this);
		SQLiteDatabase userDbDatabase = userDatabase.getReadableDatabase();
		// The candidate mask is bound as a string, and questions match when their subset_mask
		// shares a bit with it; for example, mask 4 with a question mask of 6 gives 6&4=4, which
		// is nonzero, so the question is included.
		String candidateInt = Integer.toString(CandidatePreferencesImpl.getCandidateMask(this));
		Cursor catCursor=userDbDatabase.rawQuery("SELECT q.category_name AS category_name, count(q._id) AS total_questions, q.category_color_index,q.category_order_value,q.subset_mask AS question_mask FROM datasetDb.questions AS q WHERE question_mask&?<>0 GROUP BY q.category_name",new String[]{candidateInt});
		HashMap<String,CategoryScore> packetMap = new HashMap<String, CategoryScore>();
		if (catCursor != null && catCursor.moveToFirst())
		{
			do
			{
			    String category = catCursor.getString(catCursor.getColumnIndex("category_name"));
		    	int qCount = catCursor.getInt(catCursor.getColumnIndex("total_questions"));
		    	int packetColorId = catCursor.getInt(catCursor.getColumnIndex("category_color_index"));
				// With GROUP BY category_name each name normally comes back once; the add branch
				// only merges a repeated name.
				if (packetMap.containsKey(category))
				{
					CategoryScore score = packetMap.get(category);
					score.setTotalScore(score.getTotalScore() + qCount);
				}
				else
				{
					// create a score
					CategoryScore score = new CategoryScore();
					score.setLabel(category);
					score.setTotalScore(score.getTotalScore() + qCount);
					score.setColourIndex(packetColorId);
					packetMap.put(category, score);
				}
			}
			while (catCursor.moveToNext());
		}
		catCursor.close();
		IDbTable<SessionResult> resultTable = userDatabase.getAccessor().getSessionTable();
		Cursor cursor = resultTable.queryOrNull(null, null, null);
		if(cursor != null)
		{
			if(cursor.moveToFirst())
			{
				float sum = 0;
				do
				{
					SessionResult result = resultTable.fromCursor(cursor);
					sum += result.getAccuracy();
				}
				while(cursor.moveToNext());
				// The integer cast truncates; for example, accuracies 80, 90 and 95 give 265/3 =
				// 88.33, which becomes 88.
				average = (int) (sum / (float)cursor.getCount());
			}
			cursor.close();
		}
		
		userDbDatabase.close();

		// count the viewed questions per category, excluding case studies
		CitbDatasetDatabase dataDbHelper = new CitbDatasetDatabase(this);
		SQLiteDatabase dataDb = dataDbHelper.getReadableDatabase();
		
		// The LEFT JOIN keeps questions that have no progress row, and count(qp._id) counts only
		// the matched rows, so a category with 10 questions where 4 have one progress row each
		// reports 4 viewed; rows are ordered by category_order_value.
		String rawQuery="SELECT DISTINCT questions._id AS _id,questions.category_name AS category_name,questions.category_color_index AS category_color_index, count(questions._id) AS total_questions, count(qp._id) AS viewed_questions FROM questions LEFT JOIN userDb.question_progress AS qp ON qp.questionstable_id=questions.unique_id WHERE subset_mask&?>0  AND category_name<>? GROUP BY category_name ORDER BY category_order_value ASC"; 
		Cursor progCursor = dataDb.rawQuery(rawQuery,new String[]{candidateInt,"Case Study"});
		if (progCursor != null && progCursor.moveToFirst())
		{
			do
			{
			    String category = progCursor.getString(progCursor.getColumnIndex("category_name"));
		    	int qViewed = progCursor.getInt(progCursor.getColumnIndex("viewed_questions"));
		    	// The score object comes from the map built by the first query, which already
		    	// holds the category's question total; this query only adds the viewed count.
		    	CategoryScore catProgress=packetMap.get(category);
		    	catProgress.setOverallScore(qViewed);
		    	scores.add(catProgress);
			}
			while (progCursor.moveToNext());
		}
		progCursor.close();
		dataDbHelper.close();
        TextView progressText=(TextView)findViewById(R.id.textOverallProgress);
        // The same average feeds both the text and the bar, whose maximum is 100.
        progressText.setText(getString(R.string.progress_text,average));

		ProgressBar progressBar=(ProgressBar)findViewById(R.id.testScoreProgress);
		progressBar.setMax(100);
		progressBar.setProgress(average);
		CategoryScoreAdapter adapter = new CategoryScoreAdapter(this,R.layout.stats_list_row,R.id.sting,scores );
		setListAdapter(adapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsUtils.startActivityTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsUtils.stopActivityTracking(this);
	}
	@Override
	protected void onResume()
	{
        super.onResume();
        // The detector is registered only if the device has an accelerometer and the detector is
        // enabled. Once onShake disables it, it stays unregistered until a later resume finds
        // it enabled again.
        Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accel != null) {
	        if (accelerometerListener.isEnabled()) {
	        	sensorManager.registerListener(accelerometerListener, accel, SensorManager.SENSOR_DELAY_UI);
	        }
        }
	}
	
	 @Override
	protected void onPause()
	 {
	    super.onPause();
	    sensorManager.unregisterListener(accelerometerListener);
	 }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.results, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

        if(item.getItemId() == R.id.action_help)
        {
            HelpDialogUtils.show(this, R.string.help_candidate, R.string.hint_progress_text, R.string.abbreviations);
        }
        else if(item.getItemId() == android.R.id.home)
        {
            CITBNavUtils.navigateToHome(this);
        }
		else
        {
    	    result=super.onOptionsItemSelected(item);
    	}
		return result;
	}
	@Override
	public void onShake() {
		// The detector is disabled before the dialog opens; per onResume, it is re-registered only
		// on a later resume that finds it enabled again.
		accelerometerListener.setEnabled(false);
        AlertDialog confirm = new AlertDialog.Builder(this)
				.setTitle(R.string.msg_confirm_reset_header)
				.setMessage(R.string.msg_confirm_reset)
				.setPositiveButton(R.string.text_yes, new ProgressRetryListener(this))
				.setNegativeButton(R.string.text_no, new ProgressDismissListener(this)).create();
        DialogUtils.init(confirm).show();
	}

	public void resetProgress(Context context){
		// Deletes the user database file by name, then rebuilds the whole screen from fresh reads.
		context.deleteDatabase("citbuser.db");
		loadProgress();
	}
}
