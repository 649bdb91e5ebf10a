/*
 * Shows the splash screen and only moves on to the next screen once a licence check allows it. It
 * also shows how many days remain until, or have passed since, a saved test date. onCreate reads
 * two boolean resources to decide whether a check is needed, and sets licenceCheckPending and
 * readyToNavigate to match. onResume loads the logo and starts a DatabaseInitTask on this
 * activity. onLicenceAllowed clears the pending state and then calls showTestDate, which fills in
 * the date row and wires the continue button; navigate then opens the main or registration
 * activity. Both navigate and showTestDate do nothing until that state allows it.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import uk.co.dalsanor.constructionskillsbase.util.AppUtils;

import unnamed.DeviceBoundObfuscator;
import unnamed.LicenceChecker;
import unnamed.LicenceCallback;
import unnamed.LicencePolicy;
import unnamed.SplashClickListener;
import unnamed.SplashAnimationRunnable;
import unnamed.DatabaseInitTask;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import unnamed.FinishActivityOnClickListener;
import unnamed.RateAppOnClickListener;

public class SplashActivityBase extends FragmentActivity

{
	protected RelativeLayout contentLayout;

	private Button continueButton;
	/**
	 * Attached to the continue button in showTestDate, once the licence state allows navigation.
	 */
	private final View.OnClickListener continueClickListener = new SplashClickListener(this);


	/**
	 * The two flags together gate navigate and showTestDate: each acts only when
	 * licenceCheckPending is false and readyToNavigate is true.
	 */
	private boolean licenceCheckPending;
	private boolean readyToNavigate;
	/**
	 * Null when onCreate skips the licence check, which is why onDestroy tests it before calling
	 * destroy.
	 */
	private LicenceChecker licenceChecker;
	private LicenceCallback licenceCallback;

    private ImageView logoView;

	// Generate 20 random bytes, and put them here.
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private View testDateView;

	/**
	 * These static entry points let code outside this class call the private navigate,
	 * runLicenceCheck and showViews.
	 */
	public static void startNavigation(SplashActivityBase activity) {
		activity.navigate();
	}

	public static void startLicenceCheck(SplashActivityBase activity) {
		activity.runLicenceCheck();
	}

	public static void revealViews(SplashActivityBase activity) {
		activity.showViews();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		continueButton = (Button)findViewById(R.id.continue_button);

		String versionName = AppUtils.getVersionName();
		TextView versionView = (TextView)findViewById(R.id.version);
		// The version name goes after the label text already in the layout, separated by one
		// space.
		versionView.append(" " + versionName);


        TextView guidanceView = (TextView)findViewById(R.id.guidance);
        guidanceView.setText(R.string.double_count_guidance);

		contentLayout = (RelativeLayout)findViewById(R.id.main);
        logoView = (ImageView)findViewById(R.id.logo);
		testDateView = findViewById(R.id.test_date);

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		Resources resources = getResources();
		// When neither resource flag is true, the check is skipped and navigation is allowed at
		// once. If either is true, a checker is built and navigation waits for onLicenceAllowed.
		if(!resources.getBoolean(R.bool.licence_allowed_all) && !resources.getBoolean(R.bool.licence_allowed_none)) {
			licenceCheckPending = false;
			readyToNavigate = true;

		}
		else {
			// The callback comes from the build type configuration and is handed to checkAccess in
			// runLicenceCheck.
			licenceCallback = BuildTypeConfig.getLicenceChecker(this);

			LicencePolicy licencePolicy = new LicencePolicy(this, new DeviceBoundObfuscator(salt, getApplication().getPackageName(), deviceId));

			// The checker is only created here; no check starts until runLicenceCheck is called.
			licenceChecker = new LicenceChecker(this, licencePolicy, VariantConfig.emptyUpperCase() + VariantConfig.emptyString() + VariantConfig.shiftCharacters(""));
			licenceCheckPending = true;
			readyToNavigate = false;
		}


	}

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the logo is reloaded and the database task restarted each
        // time the activity returns to the foreground.
        Picasso.with(this).load(R.drawable.citb_logo_big).into(logoView);

        startLoading();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(licenceChecker != null) {
			licenceChecker.destroy();
		}
	}



	private void startLoading() {
		new DatabaseInitTask(this).execute(this);
    }



	private void navigate() {
		// Calls that arrive while the check is pending are dropped rather than queued, so the
		// caller must call again once the state allows it.
		if(!licenceCheckPending && readyToNavigate) {
			// Users marked as registered offline go straight to the main screen; everyone else
			// goes to registration.
			if(CITBPreferenceUtils.isRegisteredOffline(this)) {
                startActivity(new Intent().setClass(this, VariantConfig.getMainActivityClass()));
			}

			else {
				startActivity(new Intent().setClass(this, VariantConfig.getRegistrationActivityClass()));
			}

			// finish removes the splash from the back stack, so Back from the next screen does not
			// return here.
			finish();
		}
	}


    /**
     * Makes the content, the continue button and the logo visible. showTestDate calls it directly
     * below API 11; revealViews exposes it to outside code.
     */
    private void showViews() {
        contentLayout.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
    }


	/**
	 * Ends the pending state first, because showTestDate only acts once the check is no longer
	 * pending.
	 */
	public void onLicenceAllowed() {
		licenceCheckPending = false;
		readyToNavigate = true;

		showTestDate();
	}



	public void showTestDate() {
		// Uses the same gate as navigate, so before the licence is allowed this method changes
		// nothing.
		if(!licenceCheckPending && readyToNavigate) {
			final View imageView = findViewById(R.id.bridge);
			final ProgressBar loadingIndicator = (ProgressBar)findViewById(R.id.loading_indicator);
			TextView testDateTextView = (TextView)findViewById(R.id.test_date_text);

			continueButton.setOnClickListener(continueClickListener);
			loadingIndicator.setVisibility(View.GONE);

			// A zero year or day means no date is saved, and the date row is hidden. The month is
			// zero-based, so 0 is January.
			int testYear = CITBPreferenceUtils.getTestYear(this);
			int testMonth = CITBPreferenceUtils.getTestMonth(this);
			int testDay = CITBPreferenceUtils.getTestDay(this);

			if(testYear != 0 && testDay != 0) {
				Calendar nowCal = Calendar.getInstance(Locale.US);
				Calendar testCal = new GregorianCalendar(testYear, testMonth, testDay, 0, 0, 0);
				// Days are counted from the start of today, so a test tomorrow is 1 day away at any
				// hour; rounding absorbs the hour a clock change adds or takes.
				Calendar todayCal = new GregorianCalendar(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
				long difference = testCal.getTimeInMillis() - todayCal.getTimeInMillis();
				long millisPerDay = 1000 * 60 * 60 * 24;
				// Example: a test two days after today gives 172,800,000 ms, which is 2.0 days, so
				// 2. A test three days ago gives -3, and abs makes it 3 for the expired message.
				int daysUntil = (int)Math.abs(Math.round((double)difference / millisPerDay));



				SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy", Locale.US);

				Resources resources = getResources();

				String textToAdd = null;
				// Today is checked first because testCal is set to midnight. For the rest of the
				// day that is already before nowCal, so without this check it would fall into the
				// expired branch.
				if(testYear == nowCal.get(Calendar.YEAR) && testMonth == nowCal.get(Calendar.MONTH) && testDay == nowCal.get(Calendar.DAY_OF_MONTH)) {
					textToAdd =  resources.getString(R.string.membership_expires_today);
				}
				//if test yet to be taken
				else if(testCal.after(nowCal)) {
					// The count is passed twice: once to pick the plural form and once as the
					// first format argument, with the formatted date as the second.
					textToAdd = resources.getQuantityString(R.plurals.membership_expires_days, daysUntil, daysUntil, dateFormat.format(testCal.getTime()));
				}
				//if test has been taken
				else if(testCal.before(nowCal)) {
					textToAdd = resources.getQuantityString(R.plurals.membership_expired_days, daysUntil, daysUntil);
				}

				testDateTextView.setText(textToAdd);

				testDateView.setVisibility(View.VISIBLE);
			} else {
				testDateView.setVisibility(View.GONE);
			}

			// From API 11 the reveal is posted to a view's queue as an animation runnable; older
			// versions show the views at once.
			if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
				View animatedView = findViewById(2131624054);
				animatedView.post(new SplashAnimationRunnable(this, animatedView, imageView));
			} else {
				showViews();
			}
		}
	}

	private void runLicenceCheck() {
		licenceChecker.checkAccess(licenceCallback);
	}

    /**
     * The show_retry argument picks between the retry texts and the not-available texts, and the
     * positive button's listener also receives that flag.
     */
    public static class MyDialogFragment extends DialogFragment {
    	@Override
    	public Dialog onCreateDialog(Bundle savedInstanceState) {
    		// Use the Builder class for convenient dialog construction
    		boolean showRetry = getArguments().getBoolean("show_retry");

            FragmentActivity activity = getActivity();
    		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

    		dialogBuilder.setTitle(activity.getString(R.string.license_dialog_error_title));

    		String messageText;
    		String positiveText;
    		if(showRetry) {
    			messageText = activity.getString(R.string.license_dialog_error_message);
    			positiveText = activity.getString(R.string.license_dialog_error_retry);
    		}
    		else {
    			messageText = activity.getString(R.string.license_dialog_not_available_message);
    			positiveText = activity.getString(R.string.license_dialog_not_available_action);
    		}

    		dialogBuilder.setMessage(messageText)
    				.setPositiveButton(positiveText, new RateAppOnClickListener(this, showRetry)).setOnCancelListener(null)
    				.setNegativeButton(activity.getString(R.string.license_dialog_exit), new FinishActivityOnClickListener(this)).setCancelable(false);
    				// Create the AlertDialog object and return it


    		AlertDialog dialog = dialogBuilder.create();
    		dialog.setOnDismissListener(null);
    		dialog.setCanceledOnTouchOutside(false);
    		dialog.setCancelable(false);

    		// Cancelling is turned off on the builder, on the dialog and on the fragment.
    		// DialogFragment applies its own cancelable flag to the dialog it shows, so the
    		// fragment-level call is what keeps the user from dismissing it; they must pick one of
    		// the two buttons.
    		this.setCancelable(false);
    		return dialog;
    	}

    	/**
    	 * The flag is stored in the arguments bundle, which the fragment keeps when it is
    	 * re-created. onCreateDialog reads it from there, so an instance made without this method
    	 * has no arguments to read.
    	 */
    	public static MyDialogFragment newInstance(boolean showRetry){
    		Bundle args = new Bundle();

    		MyDialogFragment myDialogFragment = new MyDialogFragment();

    		args.putBoolean("show_retry", showRetry);

    		myDialogFragment.setArguments(args);
    		return myDialogFragment;
    	}
    }
}
