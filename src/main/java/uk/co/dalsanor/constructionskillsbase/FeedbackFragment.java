/*
 * Shows an end-of-test feedback screen: the overall score as a percentage with a progress bar, a
 * per-category score list framed by a header and a footer holding share buttons, and a take-again
 * button that finishes the activity. A SessionList is read from saved state or arguments in
 * onCreate, and its categories are bound to the list adapter then if an activity is attached,
 * otherwise in onActivityCreated. updateScoreDisplay is called from several lifecycle points but
 * acts only once the view exists and the maximum score is positive. Sharing goes to Facebook
 * through ShareDialog, or to Twitter through an installed app or else the mobile web compose page.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.List;
import java.util.Locale;

import uk.co.dalsanor.imagitechlibrary.ConnectivityUtils;

import unnamed.CategoryScore;
import unnamed.CategoryScoreAdapter;
import unnamed.FlagAccessor;
import unnamed.ProgressUpdateRunnable;
import unnamed.SessionList;

public class FeedbackFragment extends SherlockListFragment implements View.OnClickListener, FlagAccessor {
	private static final String TAG = FeedbackFragment.class.getName();
	private SessionList sessionScore;
	private int score;
	private int maxScore;
	private TextView scoreText;
	private ProgressBar progressBar;

	private String shareUrl;
	private String shareDescription;
	private String shareText;
	/**
	 * Set in onViewCreated; it stops updateScoreDisplay touching scoreText and progressBar before
	 * bindViews has run.
	 */
	private boolean viewCreated;

	private CategoryScoreAdapter categoryAdapter;
	private List<CategoryScore> categories;

	/**
	 * Swipe permissions reported through FlagAccessor; left is open and right closed by default.
	 */
	protected boolean canSwipeLeft = true;
	protected boolean canSwipeRight = false;

	/**
	 * Receives Facebook dialog results forwarded from onActivityResult.
	 */
	private CallbackManager callbackManager;

	/**
	 * @return the progressBar
	 */
	public static ProgressBar getProgressBar(FeedbackFragment instance) {
		return instance.progressBar;
	}

	/**
	 * @return the score
	 */
	public static int getScore(FeedbackFragment instance) {
		return instance.score;
	}

	/**
	 * @return the maxScore
	 */
	public static int getMaxScore(FeedbackFragment instance) {
		return instance.maxScore;
	}

	/**
	 * Score text such as "7 out of 10", built in updateScoreDisplay and embedded in shareText.
	 */
	String scoreSummary = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		// Saved state takes priority over the arguments, so after recreation the saved session is
		// used.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		} else if (args != null) {
			restoreState(args);
		}
		
		shareUrl = getString(R.string.share_url);
		shareDescription = getString(R.string.link_desc);

        callbackManager = CallbackManager.Factory.create();
        FacebookSdk.setIsDebugEnabled(true);
        // Needs an attached activity for its application context.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
	}

	/**
	 * Called from onCreate to restore from a saved instance state or the
	 * arguments
	 * 
	 * @param savedInstanceState
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			sessionScore = savedInstanceState
					.getParcelable("session_score");
			if (sessionScore != null) {
				this.score = sessionScore.getOverallScore();
				maxScore = sessionScore.getTotalScore();

				List<CategoryScore> categories = sessionScore
						.getItems();
				// A null or empty category list is only logged; the score fields are still set and
				// the list gets no adapter.
				if (categories != null && categories.size() > 0) {
					FragmentActivity activity = getActivity();
					// Without an activity the adapter cannot be built yet, so the categories are
					// kept for onActivityCreated to bind.
					if (activity != null) {
						categoryAdapter = new CategoryScoreAdapter(activity,
								R.layout.list_item_category_score,
								R.id.scoreValueText, categories);
						this.categories = categories;
						setListAdapter(categoryAdapter);
					} else {
						this.categories = categories;
					}
				} else {
					Log.e(FeedbackFragment.class.getSimpleName(),
							"setFeedback: category list is null");
				}
				// When reached from onCreate this does nothing, because viewCreated is still
				// false.
				updateScoreDisplay();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (categoryAdapter == null && categories != null) {
			categoryAdapter = new CategoryScoreAdapter(getActivity(),
					R.layout.list_item_category_score, R.id.scoreValueText,
					categories);
			setListAdapter(categoryAdapter);
		}
		updateScoreDisplay();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Sets the app's class loader on the bundle that holds the app's own SessionList
		// parcelable.
		outState.setClassLoader(getClass().getClassLoader());
		outState.putParcelable("session_score", sessionScore);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_feedback, container,
				false);

		// inflate the header and footer views and add as list headers or
		// footers
		View headerView = inflater.inflate(
				R.layout.list_header_category_score, null);
		View footerView = inflater.inflate(
				R.layout.list_footer_feedback, null);
		
		View takeAgain = layout.findViewById(R.id.takeAgainButton);
		takeAgain.setOnClickListener(this);
		
		Button facebookButton = (Button) footerView.findViewById(R.id.facebookButton);
		facebookButton.setOnClickListener(this);
		

		Button twitterButton = (Button) footerView.findViewById(R.id.twitterButton);
		twitterButton.setOnClickListener(this);
		ListView listView = (ListView) layout.findViewById(android.R.id.list);
		bindViews(layout);
		// The false arguments make the header and footer unselectable, and they carry no data
		// object.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);

		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		updateScoreDisplay();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void updateScoreDisplay() {

		// Requiring maxScore above 0 also keeps the percentage from dividing by zero; a score of 7
		// out of 10 gives 0.7 times 100, so 70 percent, truncated to an int.
		if (viewCreated && isAdded() && maxScore > 0) {
			this.scoreSummary = this.score + " out of " + this.maxScore;
			this.shareText = "I've just scored " + scoreSummary + " on the Northwind Council's Health, safety and environment test app.";
			int completionPct = (int) (((float) score / (float) (maxScore)) * 100.0f);
			scoreText.setText(getString(R.string.feedback_completion, completionPct));

			// The progress update is posted to the bar's message queue rather than run
			// immediately.
			progressBar.post(new ProgressUpdateRunnable(this));
		}
	}

	protected void bindViews(View layout) {
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar1);
		scoreText = (TextView) layout.findViewById(R.id.scoreTotalText);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		FragmentActivity activity = getActivity();
		if (vid == R.id.facebookButton) {
			// shareText stays null until updateScoreDisplay has run with a positive maximum score.
			shareToFacebook(this.shareText);
		}else if (vid == R.id.twitterButton) {
			if (ConnectivityUtils.isConnected(getActivity())){
				String shareUrl = getString(R.string.share_url);
				String tweetText = this.shareText + " " + shareUrl;
				Intent shareintent = new Intent(Intent.ACTION_SEND);
				shareintent.putExtra(Intent.EXTRA_TEXT, tweetText);
				shareintent.setType("text/plain");
				final PackageManager packManager = getActivity()
						.getPackageManager();
				List<ResolveInfo> resolveInfo = packManager
						.queryIntentActivities(shareintent,
								PackageManager.MATCH_DEFAULT_ONLY);

				// take the first matching Twitter app and set its
				// package and class name on the intent before launching it

				boolean launched = false;
				for (ResolveInfo resInfo : resolveInfo) {
					// Matches any resolved activity whose class or package name contains "twi",
					// ignoring case; the first match is launched.
					if (resInfo.activityInfo.name.toLowerCase(Locale.US).contains("twi") || 
							resInfo.activityInfo.packageName.toLowerCase(Locale.US).contains("twi")) {
						shareintent.setClassName(resInfo.activityInfo.packageName,
								resInfo.activityInfo.name);
						startActivity(shareintent);
						launched = true;
						break;
					}
				}
				if (!launched) {
					Log.w(FeedbackFragment.class.getName(), "Couldn't launch intent chooser. Launching mobile web version");
					// A fresh intent opens the web compose page, still passing the tweet text as
					// an extra.
					shareintent = new Intent();
					
					shareintent.putExtra(Intent.EXTRA_TEXT, tweetText);
					shareintent.setAction(Intent.ACTION_VIEW);
					shareintent.setData(Uri.parse("https://mobile.twitter.com/compose/tweet"));
					startActivity(shareintent);
				}
			} else {
				// With no connection the user only sees a toast and nothing is launched.
				Toast.makeText(getActivity(), "Can't post to Twitter now. Try again later.", Toast.LENGTH_LONG).show();
			}
		} else if (vid == R.id.takeAgainButton) {
			// Take again just finishes the host activity.
			if (activity != null) {
				activity.finish();
			}		
		}
	}

	
	public void shareToFacebook(String shareText){
		ShareLinkContent content = new ShareLinkContent.Builder()
        .setContentUrl(Uri.parse(shareUrl))
        .setContentTitle(shareText)
        .setContentDescription(shareDescription)
        .setImageUrl(Uri.parse("http://media.example/resources/icons/app_icon_512x512.png"))
        .build();
		
		// If the dialog cannot show link content, the share silently does nothing.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
		    ShareDialog.show(this, content);
		}
	}


	/**
	 * @param canSwipeLeft
	 */
	@Override
	public void setLeftEnabled(boolean canSwipeLeft) {
		this.canSwipeLeft = canSwipeLeft;
	}

	/**
	 * @param canSwipeRight
	 */
	@Override
	public void setRightEnabled(boolean canSwipeRight) {
		this.canSwipeRight = canSwipeRight;
	}

	/**
	 * @return the canSwipeLeft
	 */
	@Override
	public boolean isLeftEnabled() {
		return canSwipeLeft;
	}

	/**
	 * @return the canSwipeRight
	 */
	@Override
	public boolean isRightEnabled() {
		return canSwipeRight;
	}

}
