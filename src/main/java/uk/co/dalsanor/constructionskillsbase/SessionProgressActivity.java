package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import uk.co.dalsanor.constructionskillsbase.util.CITBNavUtils;
import uk.co.dalsanor.imagitechlibrary.util.HelpDialogUtils;

/**
 * Hosts session progress data.
 */
public class SessionProgressActivity extends SherlockFragmentActivity {
	// EVENT HANDLING
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set content view.
		setContentView(R.layout.activity_session_progress);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.session_progress, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// Handle home (navigate up).
		case android.R.id.home:
			// Up goes to the home screen through CITBNavUtils instead of simply finishing this
			// activity.
			CITBNavUtils.navigateToHome(this);
			handled = true;
			break;
			
		// Handle selected help menu.
		case R.id.menu_help:
			HelpDialogUtils.show(this, R.string.help_session_progress_title, R.string.help_session_progress_message, R.string.help_session_progress_learn_url);
			handled = true;
			break;
			
		default:
			// Items not handled here go to the superclass.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Notify analytics that we've started up.
		AnalyticsUtils.startActivityTracking(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Notify analytics that we've stopped.
		AnalyticsUtils.stopActivityTracking(this);
	}
}
