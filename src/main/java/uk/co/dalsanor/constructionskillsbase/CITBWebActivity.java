/*
 * Web-view screen wrapped with ActionBarSherlock: the framework's menu callbacks are forwarded to
 * ActionBarSherlock, which calls the Sherlock-typed overloads that inflate the help menu and
 * handle item clicks. JavaScript is enabled, the WebView from activity_web is handed to the
 * WebActivity base, and analytics tracking follows onStart and onStop.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.actionbarsherlock.ActionBarSherlock;

import uk.co.dalsanor.constructionskillsbase.util.CITBNavUtils;
import uk.co.dalsanor.imagitechlibrary.WebActivity;
import uk.co.dalsanor.imagitechlibrary.util.HelpDialogUtils;

public class CITBWebActivity extends WebActivity implements ActionBarSherlock.OnCreateOptionsMenuListener, ActionBarSherlock.OnOptionsItemSelectedListener {

	WebView webView;

    protected final boolean homeUpEnabled = true;

    /**
     * The wrapper is created during construction, so it already exists when onCreate uses its
     * action bar.
     */
    ActionBarSherlock actionBarSherlock = ActionBarSherlock.wrap(this);

	public CITBWebActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_web);
		javascriptEnabled = true;

        actionBarSherlock.getActionBar().setDisplayHomeAsUpEnabled(homeUpEnabled);

		webView = (WebView) findViewById(R.id.webid);
		
		setWebView(webView);
	}

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return this.actionBarSherlock.dispatchCreateOptionsMenu(menu);
    }

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		actionBarSherlock.getMenuInflater().inflate(R.menu.menu_helpcitb, menu);
		return true;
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
    public boolean onOptionsItemSelected(final MenuItem item) {
        return this.actionBarSherlock.dispatchOptionsItemSelected(item);
    }

    @Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item) {
        final int id = item.getItemId();

        // Starts as true; only an id that matches neither branch reports false.
        boolean handled = true; // Result of user input

		if (id == android.R.id.home) {
            // The home id comes from the up affordance that onCreate enables.
            CITBNavUtils.navigateToHome(this);
		} else if (id == R.id.button_appbar_help) {
	    	HelpDialogUtils.show(this, R.string.test_instructions_question_title, R.string.test_instructions_answer, R.string.help_citb_button_text);
		}
        else {
            handled = false;
        }
		
        return handled;
	}
}
