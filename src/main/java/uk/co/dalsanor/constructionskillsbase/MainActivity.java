/*
 * Sets up the main screen with two view pagers. The question pager uses a
 * MapUserDetailsPagerAdapter and has swiping locked in both directions. The selector pager starts
 * at SelectorPagerAdapter.centerMinusOne and reports page changes through a
 * SelectorPageChangeListener. Each onCreate starts an OnlineRegistrationTask unless the launching
 * intent says an earlier attempt failed or preferences already show the user registered online.
 * The selector position is saved to instance state and restored from it, and back presses need
 * confirmation first. Static accessors give helper classes that take this activity as a parameter
 * access to private fields and to the default back behaviour.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.psdev.licensesdialog.LicensesDialogFragment;

import uk.co.dalsanor.imagitechlibrary.ControllableViewPager;
import uk.co.dalsanor.imagitechlibrary.Logger;
import uk.co.dalsanor.imagitechlibrary.util.DialogUtils;
import uk.co.dalsanor.imagitechlibrary.util.HelpDialogUtils;

import unnamed.ConfirmDialogListener;
import unnamed.DismissDialogListener;
import unnamed.MainActivityCallback;
import unnamed.MapUserDetailsPagerAdapter;
import unnamed.OnlineRegistrationTask;
import unnamed.PagerInitRunnable;
import unnamed.SelectorChangeListener;
import unnamed.SelectorPageChangeListener;
import unnamed.TapZoneTouchListener;

public class MainActivity extends SherlockFragmentActivity
{
	private SelectorPagerAdapter	selectorAdapter;
	private FragmentPagerAdapter	pagerAdapter=null;
	private SelectorViewPager	selectorPager;
	private ControllableViewPager questionPager;
	private SelectorPageChangeListener pageChangeListener;
	private SwitchingImageFragment imageFragment;
	private FragmentPagerAdapter fallbackAdapter=null;
    private Logger logger;
    private MainActivityCallback selectorCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		logger = new Logger(MainActivity.class.getName());

		// Defaults to false, so a missing extras bundle or a missing key still allows a
		// registration attempt.
		boolean failedToRegisterOnline = false;
		Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            failedToRegisterOnline = extras.getBoolean("failed_to_register_online", false);
        }

		int startingPosition=SelectorPagerAdapter.centerMinusOne;
		FragmentManager fragmentManager = getSupportFragmentManager();

		pagerAdapter=new MapUserDetailsPagerAdapter(fragmentManager);
		selectorAdapter=new SelectorPagerAdapter(this,fragmentManager);
		/*There are two view pagers in this view, each requiring an adapter */
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.imageFragment);
        // If the fragment at R.id.imageFragment is of another type, only a debug line is logged
        // and imageFragment stays null, so getImageFragment can return null.
        try{
            imageFragment=(SwitchingImageFragment) fragment;
        }catch(ClassCastException e){
            logger.debug("Cannot cast " + fragment + " to " + SwitchingImageFragment.class.getSimpleName());
        }
		questionPager=(ControllableViewPager) findViewById(R.id.questionsPager);
		questionPager.setAdapter(pagerAdapter);
		// Both directions are locked, so the user cannot swipe between question pages and only
		// code can change them.
		questionPager.setCanGoLeft(false);
		questionPager.setCanGoRight(false);
		// The offscreen limit equals the page count, so every question page stays created and
		// keeps its state while it is off screen.
		questionPager.setOffscreenPageLimit(pagerAdapter.getCount());

		/*selector adapter*/
		selectorPager=(SelectorViewPager) findViewById(R.id.selectorArea);
		selectorAdapter.setViewPager(selectorPager);
		selectorPager.setAdapter(selectorAdapter);
		pageChangeListener=new SelectorPageChangeListener(this, null);
		selectorPager.setOnPageChangeListener(pageChangeListener);
		// Keeps up to six selector pages on each side of the current one alive.
		selectorPager.setOffscreenPageLimit(6);
		selectorPager.setCurrentItem(startingPosition);
		selectorCallback=new SelectorChangeListener(this);
		// The same callback is set again in onStart, so it is back in place each time the activity
		// restarts.
		selectorAdapter.setListener(selectorCallback);

		// try to register online unless already registered or a previous attempt failed
		if (!failedToRegisterOnline && !CITBPreferenceUtils.isRegisteredOnline(this))
		{
			String registrationURL = RegistrationUtils.getRegistrationUrl(this, CandidatePreferencesImpl.getCandidateType(this));
			new OnlineRegistrationTask(this).execute(registrationURL);
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		TapZoneTouchListener swipeListener=new TapZoneTouchListener(this,3);
		// Replaces the field with a new adapter on every resume; questionPager is not given this
		// instance.
		pagerAdapter=new MapUserDetailsPagerAdapter(getSupportFragmentManager());
		selectorPager.setOnTouchListener(swipeListener);
		// run the pager initialisation once the view has been laid out
		selectorPager.post(new PagerInitRunnable(this));

    }

	

    @Override
	protected void onStart() {
		super.onStart();
        selectorAdapter.setListener(selectorCallback);
        AnalyticsUtils.startActivityTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
        AnalyticsUtils.stopActivityTracking(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position comes from the page change listener, not from
        // selectorPager.getCurrentItem().
        int position=pageChangeListener.getCurrentPosition();
        outState.putInt("selector_position", position);
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// The default of -1 marks a missing key, and negative values are skipped, so the
			// selector keeps the starting position set in onCreate.
			int position = savedInstanceState.getInt("selector_position", -1);
            if(position >= 0)
                selectorPager.setCurrentItem(position);
        }
   }

   @Override
	public void onBackPressed()
   {
        // Back does not leave the activity at once; a Yes/No dialog is shown, and the listeners
        // receive this activity so they can act on it.
        AlertDialog confirm = new AlertDialog.Builder(MainActivity.this)
				.setTitle("Exit application")
				.setMessage("Do you want to leave?")
				.setPositiveButton("Yes", new ConfirmDialogListener(MainActivity.this))
				.setNegativeButton("No", new DismissDialogListener(MainActivity.this)).create();
        DialogUtils.init(confirm).show();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	getSupportMenuInflater().inflate(R.menu.base, menu);
    	return true;
    }
   @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Help and licence items are handled here and return true; any other item goes to the
    	// superclass, whose answer is returned.
    	boolean result=true;

        if(item.getItemId() == R.id.action_help)
        {
            HelpDialogUtils.show(this, R.string.help_candidate, R.string.hint_landing_text, R.string.abbreviations);
        }
        else if(item.getItemId() == R.id.action_viewlicences)
        {
			// R.raw.notices supplies the licence text shown in the dialog.
			LicensesDialogFragment.newInstance(R.raw.notices,true).show(getSupportFragmentManager(), null);
		}
		else
        {
    	    result=super.onOptionsItemSelected(item);    		
    	}
    	return result;
    }
	
	/**
	 * Moves the selector one page back.
	 */
	public void previousPage()
	{
		int currentIndex = selectorPager.getCurrentItem();
		selectorPager.setCurrentItem(currentIndex - 1);
	}
	
	/**
	 * Moves the selector one page forward.
	 */
	public void nextPage()
	{
		int currentIndex = selectorPager.getCurrentItem();
		selectorPager.setCurrentItem(currentIndex + 1);
	}
	
	/**
	 * Wraps super.onBackPressed so that callSuperOnBackPressed can reach the default back
	 * handling, which onBackPressed itself replaces with the dialog.
	 */
	private void superOnBackPressed()
	{
		super.onBackPressed();
	}

    /**
     * These static accessors take the activity as an argument so that outside helper classes can
     * read its private fields.
     */
    public static FragmentPagerAdapter getPagerAdapter(MainActivity activity){   return activity.pagerAdapter;    }
    public static ControllableViewPager getQuestionPager(MainActivity activity){   return activity.questionPager;    }
    public static SwitchingImageFragment getImageFragment(MainActivity activity){   return activity.imageFragment;    }
    public static SelectorViewPager getSelectorPager(MainActivity activity){   return activity.selectorPager;    }
    public static Logger getLogger(MainActivity activity){   return activity.logger;    }
    public static void callSuperOnBackPressed(MainActivity activity){   activity.superOnBackPressed();    }
}
