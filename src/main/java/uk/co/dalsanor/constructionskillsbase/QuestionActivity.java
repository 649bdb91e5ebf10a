/*
 * Runs one question session. onCreate turns the intent extras into a QuestionSelectionStrategy,
 * and onStart builds a QuestionAdapter from that strategy and the saved manager state, then hands
 * it to a ControllableViewPager. Page changes, flagging, subset filters and review jumps go
 * through the adapter, and page switches are posted as QuestionPageSwitchRunnable messages. A
 * 45-minute Countdown runs for types that include answers; for EXAM_SIMULATION it is also ticked
 * by ClockTickRunnable on the Handler. A MediaPlayer, created in every onStart and released in
 * every onStop, plays voice-over clips picked from bitmask codes in onIndexSelected. The subset
 * flags, the timer flags and lastQuestionPosition go into the instance-state bundle. Static
 * accessors expose private fields to code that holds the activity.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;
import java.util.ArrayList;

import uk.co.dalsanor.constructionskillsbase.QuestionManager.SequenceSubset;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionSubtype;
import uk.co.dalsanor.constructionskillsbase.QuestionSelectionStrategy.QuestionSelectionType;
import uk.co.dalsanor.constructionskillsbase.util.CITBNavUtils;
import uk.co.dalsanor.imagitechlibrary.ConnectivityUtils;
import uk.co.dalsanor.imagitechlibrary.ControllableViewPager;
import uk.co.dalsanor.imagitechlibrary.ControllableViewPager.MovementController;
import uk.co.dalsanor.imagitechlibrary.Countdown;
import uk.co.dalsanor.imagitechlibrary.Logger;
import uk.co.dalsanor.imagitechlibrary.util.DialogUtils;
import uk.co.dalsanor.imagitechlibrary.util.HelpDialogUtils;

import unnamed.ToggleListener;
import unnamed.CheckedChangeCallback;
import unnamed.IndexChangeListener;
import unnamed.IndexSelectListener;
import unnamed.NamedFactory;
import unnamed.Refreshable;
import unnamed.QuestionDataObserver;
import unnamed.QuestionPlayerResetListener;
import unnamed.QuestionPlayerStartListener;
import unnamed.QuestionDismissListener;
import unnamed.QuestionDialogDismissListener;
import unnamed.QuestionRefreshRunnable;
import unnamed.QuestionCancelListener;
import unnamed.QuestionFinishListener;
import unnamed.QuestionFragmentClassRunnable;
import unnamed.QuestionPageSwitchRunnable;
import unnamed.MediaCompletionSequencer;
import unnamed.QuestionPageChangeListener;
import unnamed.ResourceImageGetter;
import unnamed.ClockTickRunnable;
import unnamed.QuestionPageListener;
import unnamed.StateBundleProvider;
import unnamed.ActionCallback;
import unnamed.DbRecord;
import unnamed.QuestionHost;

/**
 * Display and navigate questions
 */
public class QuestionActivity extends SherlockFragmentActivity implements ToggleListener, CheckedChangeCallback, IndexChangeListener, IndexSelectListener, NamedFactory, Refreshable, StateBundleProvider, ActionCallback, QuestionHost, MovementController {
	
    /**
     * Delegates to getExamMarker, so the test type name passed in is handed on unchanged.
     */
    @Override
    public DbRecord create(String testTypeName) {
        return getExamMarker(testTypeName);
    }

    /**
     * Question selection strategy for this activity.
     */
    private QuestionSelectionStrategy selectionStrategy;
	
	/**
	 * Question Adapter.
	 */
	private QuestionAdapter questionAdapter;
	
	/**
	 * Set in onCreate and handed to the QuestionAdapter when onStart creates it.
	 */
	FragmentManager fragmentManager = null;

    /**
     * A new player is made in each onStart and released in each onStop. onIndexSelected resets it
     * and loads one clip per call, and onPause pauses it only while it is playing.
     */
    public MediaPlayer mediaPlayer = null;

    protected final boolean ready = true;	
	
	/**
	 * State-restore argument bundle.
	 */
	private Bundle questionManagerState;
	
	/**
	 * Written by showHelpDialog from the fragment on the current page. onPrepareOptionsMenu
	 * compares it against fragment classes to decide which flag, subset and review items to show.
	 */
	public Class<? extends Fragment> currentFragmentClass = null;
	
	/**
	 * The action view of the timer menu item, assigned only in onCreateOptionsMenu for
	 * EXAM_SIMULATION, so it stays null until the menu exists.
	 */
	private TextView timerText = null;
	/**
	 * Saved and restored with the instance state. When it is true, a restored or recreated timer
	 * view is coloured red. setTimerRed changes only this flag, not the text colour.
	 */
	private boolean timerRed = false;
	
	/**
	 * Whether the current question is flagged.
	 */
	private boolean flagged = false;
	
	/**
	 * The position of the last question visited.
	 * This is used when reviewing an exam in full.
	 */
	private int lastQuestionPosition = -1;
	
	/**
	 * Set from the question type by updateReviewable, then changed by setReviewable. It controls
	 * whether the help item shows and whether Back in VIEW_QUESTION_SEARCH jumps to the last page.
	 */
	private boolean reviewable;
	
	/**
	 * The exam timer.
	 */
	private Countdown countdown;
	
	/**
	 * The progress bar to display how far the user is through an exam.
	 */
	private ProgressBar progressBar;
	
	/**
	 * The view pager to display the questions.
	 */
	private ControllableViewPager viewPager;
	
	/**
	 * The progress bar to display how long the exam content takes to load.
	 */
	private ProgressBar loadingBar;
	
	/**
	 * onIndexSelected(4096) gives it the shuffled answer order and installs it as the player's
	 * completion listener, replacing the listener set in onStart.
	 */
	private final MediaCompletionSequencer voiceOverListener = new MediaCompletionSequencer(this);
	
	/**
	 * Not attached to the pager directly: onStart wraps it in the adapter's QuestionPageListener
	 * on every start.
	 */
	private ViewPager.OnPageChangeListener pagerListener = new QuestionPageChangeListener(this);
	
	/**
	 * Handler for timer updates and page switches.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Runnable that updates the exam timer.
	 */
	private Runnable timerRunnable = new ClockTickRunnable(this);
	
	/**
	 * Whether we started the test yet.
	 */
	private boolean testStarted = false;
	
	/**
	 * Whether the "left" button can be used to move through the question set.
	 */
	private boolean canGoLeft;
	
	/**
	 * Whether the "right" button can be used to move through the question set.
	 */
	private boolean canGoRight;
	
	/**
	 * Whether the user can only see unseen questions.
	 */
	private boolean subsetUnseen;
	
	/**
	 * Whether the user can only see unanswered questions.
	 */
	private boolean subsetUnanswered;
	
	/**
	 * Whether the user can only see flagged questions.
	 */
	private boolean subsetFlagged;
	
	/**
	 * Whether the user can only see incorrect questions.
	 */
	private boolean subsetIncorrect;
	
	/**
	 * Position of the question selected when viewing search results.
	 */
	private int selectedPosition;
	
	/**
	 * Logger for this class.
	 */
	public Logger logger = new Logger("QuestionActivity");
	
	private ProgressBar pb;
	/**
	 * True when created without saved state, until onStart jumps to the selected search result, so
	 * the jump happens once and not after a restart or recreation.
	 */
	private boolean firstLaunch;
	 
	/**
	 * These static accessors read the field at call time. For example, getQuestionAdapter returns
	 * null until onStart has run and getViewPager returns null until onCreate has run.
	 */
	public static ControllableViewPager getViewPager(QuestionActivity activity) {
		return activity.viewPager;
	}

	public static QuestionAdapter getQuestionAdapter(QuestionActivity activity) {
		return activity.questionAdapter;
	}

	public static QuestionSelectionStrategy getSelectionStrategy(QuestionActivity activity) {
		return activity.selectionStrategy;
	}

	public static MediaCompletionSequencer getVoiceOverListener(QuestionActivity activity) {
		return activity.voiceOverListener;
	}

	public static ProgressBar getProgressBar(QuestionActivity activity) {
		return activity.progressBar;
	}

	public static boolean isReviewable(QuestionActivity activity) {
		return activity.reviewable;
	}

	public static boolean isCanGoLeft(QuestionActivity activity) {
		return activity.canGoLeft;
	}

	public static boolean isCanGoRight(QuestionActivity activity) {
		return activity.canGoRight;
	}

	public static TextView getTimerText(QuestionActivity activity) {
		return activity.timerText;
	}

	public static Countdown getCountdown(QuestionActivity activity) {
		return activity.countdown;
	}

	public static boolean isTimerRed(QuestionActivity activity) {
		return activity.timerRed;
	}

	/**
	 * Only records the flag. Recolouring the timer text is left to whoever calls it and to
	 * onCreateOptionsMenu.
	 */
	public static void setTimerRed(QuestionActivity activity, boolean timerRed) {
		activity.timerRed = timerRed;
	}

	public static Handler getHandler(QuestionActivity activity) {
		return activity.handler;
	}

	/**
	 * Leaves the session the way Back does once it is complete.
	 */
	public static void callSuperOnBackPressed(QuestionActivity activity) {
		activity.leaveSession();
	}

	/**
	 * Calls the framework's Back behaviour, skipping this class's onBackPressed override and its
	 * leave dialogs.
	 */
	private void leaveSession() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_question);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Without extras, the strategy keeps its defaults apart from the subset mask, and
		// updateReviewable is not called.
		Bundle bundle = getIntent().getExtras();
		QuestionSelectionStrategy selectionStrategy = new QuestionSelectionStrategy();
		// The candidate's subset mask is applied before any type-specific settings, for every
		// launch.
		selectionStrategy.setSubsetMask(CandidatePreferencesImpl.getCandidateMask(this));
		if (savedInstanceState != null) {
			// -1 means no question is remembered. It is read here as well as in
			// onRestoreInstanceState.
			lastQuestionPosition = savedInstanceState.getInt("last_question_position", -1);
		}
		if (bundle != null) {
			// When extras exist, selection_type must be present, because equals is called on it
			// directly.
			String type = bundle.getString("selection_type");
			if (type.equals("practice_questions")) {
				setTitle("Practice knowledge questions");
				selectionStrategy.setQuestionType(QuestionSelectionType.PRACTICE_QUESTIONS);
				// A true "flagged" extra narrows practice questions to the FLAGGED subtype;
				// otherwise the subtype is left unchanged.
				if (bundle.getBoolean("flagged")) {
					selectionStrategy.questionSubtype = QuestionSelectionSubtype.FLAGGED;
				}
				// A missing category array ends up passed to setIds as null in both branches.
				String[] ids = bundle.getStringArray("categories");
				if (ids != null) {
					selectionStrategy.setIds(ids);
				} else {
					selectionStrategy.setIds(null);
				}
				// getInt gives 0 when the key is absent, so the count is only overridden for
				// positive values; otherwise the strategy's default count stands.
				int numQuestions = bundle.getInt("question_count");
				if (numQuestions > 0) {
					selectionStrategy.setCount(numQuestions);
				}
			} else if (type.equals("practice_case_study")) {
				setTitle(R.string.title_practice_casestudy);
				selectionStrategy.setQuestionType(QuestionSelectionType.PRACTICE_CASESTUDY);
				int numQuestions = bundle.getInt("question_count");
				if (numQuestions > 0) {
					selectionStrategy.setCount(numQuestions);
				}
			} else if (type.equals("practice_exam")) {
				// An exam simulation sets neither a title nor a count here.
				selectionStrategy.setQuestionType(QuestionSelectionType.EXAM_SIMULATION);
			} else if (type.equals("practice_question_search") || type.equals("question_search_view")) {
				QuestionSelectionType qst;
				if (type.equals("practice_question_search")) {
					setTitle("Custom test");
					qst = QuestionSelectionType.PRACTICE_QUESTION_SEARCH;
				} else {
					qst = QuestionSelectionType.VIEW_QUESTION_SEARCH;
				}
				selectionStrategy.setQuestionType(qst);
				// The number of ids becomes the count. For example, 12 ids give a count of 12, and
				// for VIEW_QUESTION_SEARCH that count goes into the title string.
				selectionStrategy.extraArgs = bundle.getStringArray("question_ids");
				if (selectionStrategy.extraArgs != null) {
					selectionStrategy.setCount(selectionStrategy.extraArgs.length);
				}
				if (selectionStrategy.getQuestionType() == QuestionSelectionType.VIEW_QUESTION_SEARCH) {
					if (selectionStrategy.getCount() > 0) {
						setTitle(getString(R.string.title_view_question_search_with_count, selectionStrategy.getCount()));										
					} else {
						setTitle(getString(R.string.title_view_question_search));										
					}
				}
				// The pager position onStart jumps to on first launch. It is 0 when the extra is
				// absent.
				selectedPosition = bundle.getInt("question_selected");
			} else {
				// Any other selection_type stops the activity from being created.
				throw new UnsupportedOperationException("Question selection strategy does not support " + type);
			}
			// Sets the initial reviewable flag from the type just chosen.
			updateReviewable(selectionStrategy);
		}
		fragmentManager = getSupportFragmentManager();

		try {
			// Any exception from the analytics call is only logged, including one thrown while
			// reading the type name, so creation goes on.
			ConstructionSkillsAnalyticsUtils.sendTestSessionEvent(QuestionActivity.this, selectionStrategy.questionType.name(), selectionStrategy.count);	
		}
		catch (Exception ex) {
			logger.debug("Could not send test session event. " + ex.getMessage());
		}
		progressBar = (ProgressBar)findViewById(R.id.progressbar_question_progress);
		viewPager = (ControllableViewPager)findViewById(R.id.viewpager_question);
		loadingBar = (ProgressBar)findViewById(R.id.progressbar_question_loading);
		if (selectionStrategy.getQuestionType() == QuestionSelectionType.VIEW_QUESTION_SEARCH) {
			// Only the search-view mode lets the pager wrap from the last page to the first.
			viewPager.setWrapScrolling(true);
		}
		// The strategy is built in a local and stored in the field only once it is fully
		// configured.
		this.selectionStrategy = selectionStrategy;
		// firstLaunch makes onStart's jump to the selected search result happen only for a fresh
		// launch, not after a recreation.
		firstLaunch = savedInstanceState == null;
		// The saved manager bundle is only kept here. onStart passes it to the new adapter and
		// then calls loadSavedState.
		if (viewPager.getAdapter() == null) {
			if (savedInstanceState != null) {
				logger.debug("Restoring question manager state from onCreate");
				questionManagerState = savedInstanceState.getBundle("question_manager_state");
			} else {
				questionManagerState = null;
			}
		}
		// 45 * 60 * 1000 = 2,700,000 ms, which is 45 minutes. It is created here so it exists
		// before onRestoreInstanceState sets a saved duration on it.
		this.countdown = new Countdown(45 * 60 * 1000L);
	}
	
	/**
	 * Maps each supported type to its starting reviewable value: true for practice questions and
	 * both search types, false for case study and exam simulation. Any other type throws.
	 */
	protected void updateReviewable(QuestionSelectionStrategy strategy) {
		QuestionSelectionType qst = strategy.questionType;
		if (qst == QuestionSelectionType.PRACTICE_QUESTIONS) {
			reviewable = true;
		} else if (qst == QuestionSelectionType.PRACTICE_CASESTUDY) {
			reviewable = false;
		} else if (qst == QuestionSelectionType.EXAM_SIMULATION) {
			reviewable = false;
		} else if (qst == QuestionSelectionType.PRACTICE_QUESTION_SEARCH) {
			reviewable = true;
		} else if (qst == QuestionSelectionType.VIEW_QUESTION_SEARCH) {
			reviewable = true;
		} else {
			throw new UnsupportedOperationException("Strategy " + strategy + " is unsupported");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// This needs questionAdapter, so it relies on onStart having created it.
		super.onSaveInstanceState(savedInstanceState);
		// The pager position is saved so onRestoreInstanceState can return to the same page.
		savedInstanceState.putInt("position", viewPager.getCurrentItem());
		savedInstanceState.putInt("last_question_position", lastQuestionPosition);
		savedInstanceState.putBoolean("test_started", testStarted);
		savedInstanceState.putBoolean("timer_red", timerRed);
		savedInstanceState.putBoolean("show_subset_unseen", subsetUnseen);
		savedInstanceState.putBoolean("show_subset_unanswered", subsetUnanswered);
		savedInstanceState.putBoolean("show_subset_flagged", subsetFlagged);
		savedInstanceState.putBoolean("show_subset_incorrect", subsetIncorrect);
		logger.debug("onSaveInstanceState: saving QMgr state");
		savedInstanceState.putBundle("question_manager_state", questionAdapter.saveManagerState());
		// The remaining time is saved only while a timed test is running. Restore checks the same
		// conditions, except the fresh clock's started state, plus the key.
		if (selectionStrategy != null && selectionStrategy.questionType.includesAnswers && countdown != null && countdown.isStarted() && testStarted) {
			// Saving the duration lets the restored Countdown continue from the time that was left
			// rather than starting a full 45 minutes again.
			savedInstanceState.putLong("stopwatch_duration", countdown.getDuration());
		}
	}
	 
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		// This runs after onStart, so the adapter already exists. The page is set first, then the
		// manager state is restored, and applySubset re-applies the restored filter at the end.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			int position = savedInstanceState.getInt("position", 0);
			viewPager.setCurrentItem(position);
			logger.debug("onRestoreInstanceState: restoring QMgr state");
			questionAdapter.restoreState(savedInstanceState.getBundle("question_manager_state"));
			timerRed = savedInstanceState.getBoolean("timer_red");
			// timerText is null until the options menu is created, so the red colour can only be
			// applied here if the view already exists.
			if (timerRed && timerText != null) {
				timerText.setTextColor(Color.RED);
			}
			lastQuestionPosition = savedInstanceState.getInt("last_question_position", -1);
			testStarted = savedInstanceState.getBoolean("test_started");
			subsetUnseen = savedInstanceState.getBoolean("show_subset_unseen");
			subsetUnanswered = savedInstanceState.getBoolean("show_subset_unanswered");
			subsetFlagged = savedInstanceState.getBoolean("show_subset_flagged");
			subsetIncorrect = savedInstanceState.getBoolean("show_subset_incorrect");
			// The duration key only exists when onSaveInstanceState saw a started countdown during
			// a started test, so a restore without it keeps the fresh 45-minute clock.
			if (selectionStrategy != null && selectionStrategy.questionType.includesAnswers && countdown != null && testStarted && savedInstanceState.containsKey("stopwatch_duration")) {
				long duration = savedInstanceState.getLong("stopwatch_duration");
				countdown.setDuration(duration);
			}
			applySubset();
		}
	}
	
	@Override
	protected void onStart() {
		// The adapter is created only while the pager has none. On a restart after onStop, the
		// existing adapter stays, and only the page listener and media player are set up again.
		super.onStart();
		if (viewPager.getAdapter() == null) {
			// Instantiate a ViewPager and a PagerAdapter.
			questionAdapter = new QuestionAdapter(fragmentManager, QuestionActivity.this, selectionStrategy, this, questionManagerState, CandidatePreferencesImpl.getCandidateType(this));
			questionAdapter.registerDataSetObserver(new QuestionDataObserver(this));
			if (questionManagerState != null) {
				// Loads the saved state only when onCreate recovered a manager bundle.
				questionAdapter.loadSavedState();
			}
			// The progress maximum is set from the adapter's count before the pager starts showing
			// pages.
			updateProgressMax();
			viewPager.setAdapter(questionAdapter);
		}
		
		// Assign/reassign pager listener to the listener concrete class
		QuestionPageListener pageListener = questionAdapter.getPagePosition();
		// The listener is re-attached on every start so page changes reach pagerListener through
		// the adapter's position tracker.
		pageListener.setListener(pagerListener);
		viewPager.setOnPageChangeListener(pageListener);	
        
		if (firstLaunch && selectionStrategy != null && selectionStrategy.questionType == QuestionSelectionType.VIEW_QUESTION_SEARCH) {
			// The refresh task starts before the jump. The switch is posted to the pager's queue,
			// so it runs after the current work on the UI thread, and firstLaunch is cleared so it
			// happens once.
			questionAdapter.startRefreshTask();
			viewPager.post(new QuestionPageSwitchRunnable(this, selectedPosition));
			firstLaunch = false;
		}

        // Prepare media player object so it can play voice-over MP3
        mediaPlayer = new MediaPlayer();
        // The completion listener set here may later be replaced by onIndexSelected with the
        // voice-over sequencer or with null.
        mediaPlayer.setOnCompletionListener(new QuestionPlayerResetListener(this));
        mediaPlayer.setOnPreparedListener(new QuestionPlayerStartListener(this));

		// Paired with stopActivityTracking in onStop.
		AnalyticsUtils.startActivityTracking(this);
		
	}
	
	@Override
	protected void onPause() {
		// Pausing only while playing is needed because the player may not have a prepared source.
		super.onPause();
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        
        // Pause countdown if necessary.
        pauseTimer();
		// Called after the timer pause, with the adapter created in onStart.
		questionAdapter.refreshPositions();
	}
	
	/**
	 * Pauses only when the test has started, for types that include answers. Only EXAM_SIMULATION
	 * posts clock ticks, so only that type removes the pending tick.
	 */
	public void pauseTimer() {
        if (selectionStrategy != null && selectionStrategy.questionType.includesAnswers && countdown != null && testStarted) {
        	countdown.pause();
        	if (selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
        		handler.removeCallbacks(timerRunnable);
        	}
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The timer resumes only for a test already marked as started; for a new test,
		// setReviewable starts it later.
		if (testStarted) { // Start countdown if necessary.
			startTimer();
		}
		if (selectionStrategy.questionType == QuestionSelectionType.PRACTICE_QUESTIONS) {
			// The first-run preference is cleared right after showing the dialog, so each how-to
			// dialog appears once per install of the preference.
			if (CITBPreferenceUtils.getPracticeKnowledgeTestFirstRun(this)) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
					.setTitle("How to use")
					.setMessage("Select the answer(s) you think is correct. When you want to mark a question swipe from right to left. Once a question is marked, swipe right to left to continue test.")
					.setPositiveButton("OK", new QuestionDismissListener(this));
				DialogUtils.init(alertDialog.create()).show();
				CITBPreferenceUtils.setPracticeKnowledgeTestFirstRun(this, false);
			}
		} else if (selectionStrategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
			if (CITBPreferenceUtils.getPracticeCaseStudyTestFirstRun(this)) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
					.setTitle("How to use")
					.setMessage("Select the answer you think is correct. When you are happy with your answer swipe from right to left to move on. You will see some text that moves you on to the next question. Swipe again from right to left to see the next question.")
					.setPositiveButton("OK", new QuestionDialogDismissListener(this));
				DialogUtils.init(alertDialog.create()).show();
				CITBPreferenceUtils.setPracticeCaseStudyTestFirstRun(this, false);
			}
		}
		// Posted so the refresh runs after the current layout work on the pager's queue.
		viewPager.post(new QuestionRefreshRunnable(this));
	}
	
	/**
	 * A test whose questions are all marked never restarts its clock. Removing any pending tick
	 * before posting keeps exactly one tick queued, even when both onResume and setReviewable call
	 * this.
	 */
	public void startTimer() {
		if (selectionStrategy != null && selectionStrategy.questionType.includesAnswers && countdown != null && !questionAdapter.questionManager.isAllQuestionsMarked()) {  
			countdown.start();
			if (selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
				handler.removeCallbacks(timerRunnable);
				handler.post(timerRunnable);
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The databases are closed before the player is released.
		questionAdapter.closeDatabases();
        // Released after the databases are closed. The next onStart creates a fresh player,
        // because a released player cannot be reused.
        mediaPlayer.release();
		AnalyticsUtils.stopActivityTracking(this);
	}
	
	@Override
	public void onBackPressed() {
		String message;
		String positiveText;
		String negativeText;
		if (selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
			if (questionAdapter.questionManager.isAllQuestionsMarked()) {
				message = this.getString(R.string.ps2_alert_exit_message);
				positiveText = this.getString(R.string.ps2_alert_exit_message_full);
				negativeText = this.getString(R.string.label_ok);
				showLeaveDialog(message, positiveText, negativeText);
			} else {
				// With 26 pages, for example, remembered positions 0 to 24 go to the review
				// screen, while -1 or 25 show the dialog.
				if (lastQuestionPosition >= 0 && lastQuestionPosition < questionAdapter.getCount() - 1) {
					showReviewScreen();
				} else {
					message = this.getString(R.string.ps2_alert_exit_message_short);
					positiveText = this.getString(R.string.ps2_alert_exit_message_short_full);
					negativeText = this.getString(R.string.button_mark);
					showLeaveDialog(message, positiveText, negativeText);
				}
			}
		} else if (selectionStrategy.questionType == QuestionSelectionType.VIEW_QUESTION_SEARCH && reviewable) {
			viewPager.post(new QuestionPageSwitchRunnable(this, questionAdapter.getCount() - 1));
		} else {
			if (!questionAdapter.questionManager.isAllQuestionsMarked()) {
				message = this.getString(R.string.ps2_alert_exit_message_short);
				positiveText = this.getString(R.string.ps2_alert_exit_message_short_full);
				negativeText = this.getString(R.string.button_mark);
				showLeaveDialog(message, positiveText, negativeText);
			} else {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * The positive button finishes the session through QuestionFinishListener, and the negative
	 * one stays through QuestionCancelListener.
	 */
	public void showLeaveDialog(String message, String positiveText, String negativeText) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
			.setTitle("Leave Session?")
			.setMessage(message)
			.setPositiveButton(positiveText, new QuestionFinishListener(this))
			.setNegativeButton(negativeText, new QuestionCancelListener(this));
		DialogUtils.init(alertDialog.create()).show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Flag and unflag both pass the new state to the adapter and invalidate the menu, so
		// onPrepareOptionsMenu swaps which of the two items is visible.
		if (item.getItemId() == R.id.menu_question_flag) {
			flagged = true;
			questionAdapter.onChecked(flagged);
			logger.debug("flagged: " + flagged);
			supportInvalidateOptionsMenu();
		} else if (item.getItemId() == R.id.menu_question_unflag) {
			flagged = false;
			questionAdapter.onChecked(flagged);
			logger.debug("flagged: " + flagged);
			supportInvalidateOptionsMenu();
		} else if (item.getItemId() == R.id.menu_question_help) {
			try {
				// Get reference to currently viewed question
				int currentPosition = viewPager.getCurrentItem();
				
				// For a case study, an intermediate fragment plays with code 1024 and a question
				// fragment with code 4096; other fragments play nothing. Exam simulation uses 1024
				// for intermediate fragments and 4096 for all others, and every other type uses
				// 4096.
				if (selectionStrategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
					Fragment f = questionAdapter.getFragment(currentPosition, false);
					if (f instanceof IntermediateCaseStudyFragment) {
						onIndexSelected(1024);
					} else if (f instanceof CaseStudyQuestionFragment) {
						onIndexSelected(4096);
					}
				} else if (selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
					Fragment f = questionAdapter.getFragment(currentPosition, false);
					if (f instanceof IntermediateCaseStudyFragment) {
						onIndexSelected(1024);
					} else {
						onIndexSelected(4096);
					}
				} else {
					onIndexSelected(4096);
				}
			} catch (ClassCastException e) {
					// Failures while choosing or starting the voice-over are logged and the menu
					// call still returns true.
					logger.error("Cannot cast " + null + " to NormalQuestionFragment " + e.getMessage());
			} catch (Exception e) {
				logger.error(e.getMessage());
				e.printStackTrace();
			}
		} else if (item.getItemId() == R.id.menu_question_info) {
			showHelpDialog();
		} else if (item.getItemId() == R.id.menu_question_review) {
			// The review item toggles between the review page and the last question viewed, then
			// also passes to the superclass.
			showReviewScreen();
			result = super.onOptionsItemSelected(item);
		} else if (item.getItemId() == R.id.menu_subset_unseen || item.getItemId() == R.id.menu_subset_unseen_clear) {
			// Each subset toggle re-filters the adapter and then jumps to its last page, using the
			// count read after the filter is applied.
			toggleUnseenSubset();
			runOnUiThread(new QuestionPageSwitchRunnable(this, questionAdapter.getCount() - 1));
			result = super.onOptionsItemSelected(item);
		} else if (item.getItemId() == R.id.menu_subset_unanswered || item.getItemId() == R.id.menu_subset_unanswered_clear) {
			toggleUnansweredSubset();
			runOnUiThread(new QuestionPageSwitchRunnable(this, questionAdapter.getCount() - 1));
			result = super.onOptionsItemSelected(item);
		} else if (item.getItemId() == R.id.menu_subset_flagged || item.getItemId() == R.id.menu_subset_flagged_clear) {
			toggleFlaggedSubset();
			runOnUiThread(new QuestionPageSwitchRunnable(this, questionAdapter.getCount() - 1));
			result = super.onOptionsItemSelected(item);
		} else if (item.getItemId() == android.R.id.home) {
			// Home navigates away through CITBNavUtils rather than going through the Back flow.
			CITBNavUtils.navigateToHome(this);
		} else { // Call super if we haven't handled the action.			
			result = super.onOptionsItemSelected(item);
		}
		return result;	
	}
	
	/**
	 * Chooses the help text from the session type and the fragment on the current page. Types not
	 * listed keep the default learning-answer text. The exam report and the general exam tooltip
	 * are built from HTML with images from ResourceImageGetter and marked recoverable; other
	 * branches only set a string id.
	 */
	public void showHelpDialog() {
		CharSequence message = null;
		boolean recoverable = false;
		int msgId = R.string.ps2_tooltip_learning_answer;
		// Get reference to currently viewed fragment
		int currentPosition = viewPager.getCurrentItem();
		Fragment f = questionAdapter.getFragment(currentPosition, false);
		// Recording the class here is also what lets onPrepareOptionsMenu know which fragment is
		// shown.
		currentFragmentClass = f.getClass();
		if (selectionStrategy != null && selectionStrategy.questionType == QuestionSelectionType.PRACTICE_QUESTIONS) {
			if (currentFragmentClass == QuestionFragment.class) {
				msgId = R.string.ps2_tooltip_learning_answer;
			} else if (currentFragmentClass == FeedbackFragment.class) {
				msgId = R.string.ks_tooltip_learning_feedback;
			}
		} else if (selectionStrategy != null && selectionStrategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
			msgId = R.string.cs2_tooltip_all;
		} else if (selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
			if (currentFragmentClass == PracticeExamReviewFragment.class) {
				msgId = R.string.ps3_information_dialogue;
			} else if (currentFragmentClass == ExamReportContainerFragment.class) {
				// Check if child fragment is ExamReportListFragment
				Fragment detailFragment = f.getChildFragmentManager().findFragmentById(R.id.contentFrame);
				if (detailFragment instanceof ExamReportListFragment) {
					msgId = R.string.cs2_tooltip_report;
				} else {
					message = Html.fromHtml(getString(R.string.cs2_tooltip_report_question), new ResourceImageGetter(this, getResources()), null);
					recoverable = true;
				}
			} else {
				msgId = R.string.cs2_tooltip;
				message = Html.fromHtml(getString(R.string.cs2_tooltip), new ResourceImageGetter(this, getResources()), null);
				recoverable = true;
			}
		}
		
		// The string id is used only when no HTML message was built.
		if (message == null && msgId != 0) {
			message = getString(msgId);
		}
		HelpDialogUtils.show(this, R.string.label_instructions, message, 2131165276, recoverable);
	}
	
	/**
	 * Each toggle flips its own flag and clears the other two, so at most one of unseen,
	 * unanswered and flagged is set. subsetIncorrect is left as it is.
	 */
	public void toggleUnseenSubset() {
		subsetUnseen = !subsetUnseen;
		subsetUnanswered = false;
		subsetFlagged = false;
		applySubset();
		supportInvalidateOptionsMenu();
	}
	
	public void toggleUnansweredSubset() {
		subsetUnseen = false;
		subsetUnanswered = !subsetUnanswered;
		subsetFlagged = false;
		applySubset();
		supportInvalidateOptionsMenu();
	}
	
	public void toggleFlaggedSubset() {
		subsetUnseen = false;
		subsetUnanswered = false;
		subsetFlagged = !subsetFlagged;
		applySubset();
		supportInvalidateOptionsMenu();
	}
	
	/**
	 * Precedence is UNSEEN, then UNANSWERED, FLAGGED, INCORRECT and FULL. With subsetIncorrect
	 * set, turning unseen on shows UNSEEN, and turning it off falls back to INCORRECT, not FULL.
	 */
	public void applySubset() {
		SequenceSubset subset;
		if (subsetUnseen) {
			subset = SequenceSubset.UNSEEN;
		} else if (subsetUnanswered) {
			subset = SequenceSubset.UNANSWERED;
		} else if (subsetFlagged) {
			subset = SequenceSubset.FLAGGED;
		} else if (subsetIncorrect) {
			subset = SequenceSubset.INCORRECT;
		} else {
			subset = SequenceSubset.FULL;
			subsetFlagged = false;
			subsetUnanswered = false;
			subsetUnseen = false;
		}
		questionAdapter.setSubset(subset);
	}
	
	/**
	 * Acts as a toggle. From any page, it remembers that page's manager position and goes to the
	 * review page. On the review page, it returns to the remembered question and clears the
	 * memory.
	 */
	protected void showReviewScreen() {
		int goTo = questionAdapter.getReviewPosition();
		if (viewPager.getCurrentItem() == goTo) {
			// We want to "exit" this screen by going back to the last question we viewed
			try {
				// If the remembered position cannot be mapped, goTo keeps the review position and
				// the pager stays on the review page.
				goTo = questionAdapter.getRawPositionOrThrow(lastQuestionPosition);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("Showing review screen instead");
			}
			
			handler.post(new QuestionPageSwitchRunnable(this, goTo));
			// Reset
			lastQuestionPosition = -1;
		} else {
			// Remember where we were so we can return here.
			try {
				// The manager position is stored rather than the pager index, because subsets
				// change how pager indices map to questions.
				lastQuestionPosition = questionAdapter.getQuestionManagerPosition(viewPager.getCurrentItem());
			} catch (Exception e) {
				lastQuestionPosition = -1;
				e.printStackTrace();
			}
			handler.post(new QuestionPageSwitchRunnable(this, goTo));
		}
		
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem flag = menu.findItem(R.id.menu_question_flag);
		MenuItem unflag = menu.findItem(R.id.menu_question_unflag);
		MenuItem help = menu.findItem(R.id.menu_question_help);
		MenuItem review = menu.findItem(R.id.menu_question_review);
		MenuItem subsetUnseenAdder = menu.findItem(R.id.menu_subset_unseen);
		MenuItem subsetUnseenRemover = menu.findItem(R.id.menu_subset_unseen_clear);
		MenuItem subsetUnansweredAdder = menu.findItem(R.id.menu_subset_unanswered);
		MenuItem subsetUnansweredRemover = menu.findItem(R.id.menu_subset_unanswered_clear);
		MenuItem subsetFlaggedAdder = menu.findItem(R.id.menu_subset_flagged);
		MenuItem subsetFlaggedRemover = menu.findItem(R.id.menu_subset_flagged_clear);
		MenuItem timer = menu.findItem(R.id.menu_question_timer);
				
		if (selectionStrategy != null && selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
			// In an exam, the timer item shows only once the test has started.
			setMenuItemVisible(timer, testStarted);
		}
		
		if (reviewable) {
			help.setVisible(true).setEnabled(true);
			help.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			setMenuItemVisible(help, false);
		}

		// The subset items appear only on the exam review page. For each subset, the clear item
		// shows while that filter is active, the add item shows when the adapter counts at least
		// one match, and otherwise neither shows. For example, 3 unseen and no active filter show
		// only the unseen add item.
		if (selectionStrategy != null && selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION && currentFragmentClass == PracticeExamReviewFragment.class) {
			int unseen = questionAdapter.getSubsetCount(SequenceSubset.UNSEEN);
			int unanswered = questionAdapter.getSubsetCount(SequenceSubset.UNANSWERED);
			// This local count shadows the flagged field only inside this block; the flag check
			// below reads the field.
			int flagged = questionAdapter.getSubsetCount(SequenceSubset.FLAGGED);
			boolean showUnseenClear, showUnansweredClear, showFlaggedClear;
			showUnseenClear = unseen > 0;
			showUnansweredClear = unanswered > 0;
			showFlaggedClear = flagged > 0;
				
			if (subsetUnseen) {
				setMenuItemVisible(subsetUnseenRemover, true);
				setMenuItemVisible(subsetUnseenAdder, false);
			} else if (showUnseenClear) {
				setMenuItemVisible(subsetUnseenRemover, false);
				setMenuItemVisible(subsetUnseenAdder, true);
			} else {
				setMenuItemVisible(subsetUnseenRemover, false);
				setMenuItemVisible(subsetUnseenAdder, false);
			}
			if (subsetUnanswered) {
				setMenuItemVisible(subsetUnansweredRemover, true);
				setMenuItemVisible(subsetUnansweredAdder, false);
			} else if (showUnansweredClear) {
				setMenuItemVisible(subsetUnansweredRemover, false);
				setMenuItemVisible(subsetUnansweredAdder, true);
			} else {
				setMenuItemVisible(subsetUnansweredRemover, false);
				setMenuItemVisible(subsetUnansweredAdder, false);
			}
			if (subsetFlagged) {
				setMenuItemVisible(subsetFlaggedRemover, true);
				setMenuItemVisible(subsetFlaggedAdder, false);
			} else if (showFlaggedClear) {
				setMenuItemVisible(subsetFlaggedRemover, false);
				setMenuItemVisible(subsetFlaggedAdder, true);
			} else {
				setMenuItemVisible(subsetFlaggedRemover, false);
				setMenuItemVisible(subsetFlaggedAdder, false);
			}
		} else {
			setMenuItemVisible(subsetUnseenAdder, false);
			setMenuItemVisible(subsetUnseenRemover, false);
			setMenuItemVisible(subsetUnansweredAdder, false);
			setMenuItemVisible(subsetUnansweredRemover, false);
			setMenuItemVisible(subsetFlaggedRemover, false);
			setMenuItemVisible(subsetFlaggedAdder, false);
		}
		
		// Flag items appear for any NormalQuestionFragment subclass in the practice and search
		// types, and in an exam until every question is marked. The field flagged picks which of
		// the two items is shown.
		if (currentFragmentClass != null &&
				NormalQuestionFragment.class.isAssignableFrom(currentFragmentClass) &&
				(selectionStrategy != null &&
					(selectionStrategy.questionType == QuestionSelectionType.PRACTICE_QUESTIONS ||
						selectionStrategy.questionType == QuestionSelectionType.PRACTICE_QUESTION_SEARCH ||
						selectionStrategy.questionType == QuestionSelectionType.VIEW_QUESTION_SEARCH ||
					(selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) && !questionAdapter.questionManager.isAllQuestionsMarked()
					)
				)
			) {
			if (flagged) {
				setMenuItemVisible(flag, false);
				unflag.setVisible(true).setEnabled(true);
				unflag.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				flag.setVisible(true).setEnabled(true);
				flag.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				setMenuItemVisible(unflag, false);
			}
		} else {
			setMenuItemVisible(unflag, false);
			setMenuItemVisible(flag, false);
		}
		
		// In an exam, the review item shows on exam questions, and after marking on every page
		// except the report container.
		if (selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION && (
				currentFragmentClass == ExamQuestionFragment.class ||
					(!(currentFragmentClass == ExamReportContainerFragment.class) && questionAdapter.questionManager.isAllQuestionsMarked())
				)) {
			review.setVisible(true).setEnabled(true);
			review.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			setMenuItemVisible(review, false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Keeps visibility, enabled state and action-bar placement in step, so a hidden item can
	 * neither be tapped nor take up action-bar space.
	 */
	protected void setMenuItemVisible(MenuItem item, boolean visible) {
		item.setVisible(visible).setEnabled(visible);
		item.setShowAsAction(visible ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu can be recreated, for example by supportInvalidateOptionsMenu, so a new timer
		// view may replace the old one.
		getSupportMenuInflater().inflate(R.menu.ks2_question, menu);
		MenuItem timer = menu.findItem(R.id.menu_question_timer);
		
		if (selectionStrategy != null && selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
			TextView temp = timerText;
			// The old view's text and red colour are copied into the new action view, so the clock
			// shows no gap until the next tick.
			timerText = (TextView) timer.getActionView();
			if (temp != null) {
				timerText.setText(temp.getText());
				if (timerRed) {
					timerText.setTextColor(Color.RED);
				}
			}
			timer.setVisible(true).setEnabled(true);
			timer.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			setMenuItemVisible(timer, false);
		}
		
		return true;
	}


	@Override
	public void setLeftEnabled(boolean enabled) {
		// The value is kept even when the pager is not yet inflated; the pager only gets it once
		// it exists.
		canGoLeft = enabled;
		if (viewPager != null) {
			viewPager.setCanGoLeft(canGoLeft);
		}
	}

	@Override
	public void setRightEnabled(boolean enabled) {
		canGoRight = enabled;
		if (viewPager != null) {
			viewPager.setCanGoRight(canGoRight);
		}
	}
	 
	/**
	 * Null when the launching intent carried no such bundle.
	 */
	@Override
	public Bundle getStateBundle() {
		// Return the bundle passed in via Intent.extra
		return getIntent().getBundleExtra("question_search_other_args");
	}
	
	public void resetQuestions() {
		// trigger a reload of the questions.
		questionAdapter.startFullSequenceLoadTask();
	}
		
	/**
	 * For example, 20 questions set a maximum of 20; updateProgress shows position 0 as 1, so the
	 * last position, 19, fills the bar.
	 */
	public void updateProgressMax() {
		progressBar.setMax(questionAdapter.getCount());
	}

	public void updateProgress(int current) {
		progressBar.setProgress(current + 1);
	}
	
    @Override
    public void onIndexSelected(int index) {
    	// Every voice-over needs a connection. Without one, only a toast is shown and the player
    	// is left untouched.
    	if (!ConnectivityUtils.isConnected(this)) {
    		Toast.makeText(this, R.string.message_no_connection, Toast.LENGTH_LONG).show();
    	} else {
        	if (selectionStrategy != null && selectionStrategy.questionType == QuestionSelectionType.PRACTICE_CASESTUDY) {
        		
        	}
        	// The exact code 4096 starts a sequence. The sequencer gets the question's shuffled
        	// answer order and becomes the completion listener. The call then recurses with 6144,
        	// which is 4096 plus 2048: it still carries 4096 but is not equal to it, so the
        	// sequencer stays installed, and the 2048 code picks the STEM clip.
        	if (BitmaskUtils.hasCode(index, 4096)) {
        		if (index == 4096) {
        			// Get a shuffled version of the answers
        			int position = questionAdapter.getCurrentQuestionPosition();
        			ArrayList<Integer> order = questionAdapter.questionManager.getQuestionViewState(position).getIntegerArrayList("random_answer_order");
        			voiceOverListener.reset();
        			voiceOverListener.setSequence(order);
        			mediaPlayer.setOnCompletionListener(voiceOverListener);
        			onIndexSelected(6144);
        			return;
        		}
        	} else {
        		// Codes without 4096 clear the completion listener, so a single clip does not
        		// start a sequence.
        		mediaPlayer.setOnCompletionListener(null);
        	}
        	int position = questionAdapter.getCurrentQuestionPosition();
        	Bundle args = questionAdapter.questionManager.getQuestionViewState(position);
        	// The clip name comes from the external id. For codes 32, 64, 128, 256 or 1024, "_Qu"
        	// is removed; otherwise "-" is appended. Spaces are then dropped and each & becomes
        	// "-". For example, "X 7_Qu" with code 1 gives "X7_Qu-A", and with code 32 gives
        	// "X7A_CLO-STEM".
        	String id = args.getString("external_id");
        	// The id is suffixed by "_Qu".
        	String clipBase = BitmaskUtils.hasCode(index, 32) || BitmaskUtils.hasCode(index, 64) || BitmaskUtils.hasCode(index, 128)
        			|| BitmaskUtils.hasCode(index, 256) || BitmaskUtils.hasCode(index, 1024) ?
        			id.replace("_Qu", "") : id + "-";
        	// Get rid of spaces and ampersands
        	clipBase = clipBase.replaceAll(" ", "");
        	clipBase = clipBase.replaceAll("&", "-");
        	String voiceOverBaseUrl = getResources().getString(R.string.internal_resource_uri_base);
        	
        	// Code 1024 maps the shuffled selections back to their original slots. With order
        	// [2,0,1] and selections [true,false,false], slot 2 is set and index becomes 128, the
        	// C clip. If several slots are selected, the last one among the first four wins.
        	if (BitmaskUtils.hasCode(index, 1024)) {
        		boolean[] selections = args.getBooleanArray("selected_answers");
        		boolean[] trueSelections = new boolean[selections.length];
        		ArrayList<Integer> order = args.getIntegerArrayList("random_answer_order");
        		
        		int count = args.getInt("answer_count_value");
        		for (int i = 0; i < count; i++) {
        			trueSelections[order.get(i)] = selections[i];
        		}
        		
        		for (int i = 0; i < trueSelections.length; i++) {
        			if (trueSelections[i]) {
        				switch (i) {
        				case 0:
        					index = 32;
        					break;
        				case 1:
        					index = 64;
        					break;
        				case 2:
        					index = 128;
        					break;
        				case 3:
        					index = 256;
        					break;
        				default:
        					break;
        				}
        			}
        		}
        	}
        	// The file name uses the enum name found for the language preference, while the URL
        	// folder below uses the raw preference value.
        	String language = LanguageTypeImpl.findByName(CITBPreferenceUtils.getVoiceOverLanguage(this)).name();
        	// The first matching code in this chain decides the suffix, so STEM wins over any
        	// letter code carried in the same value.
        	String mp3File = clipBase + (BitmaskUtils.hasCode(index, 2048) ? "STEM"
        			: BitmaskUtils.hasCode(index, 1) ? "A"
        			: BitmaskUtils.hasCode(index, 2) ? "B"
        			: BitmaskUtils.hasCode(index, 4) ? "C"
        			: BitmaskUtils.hasCode(index, 8) ? "D"
        			: BitmaskUtils.hasCode(index, 16) ? "E"
        			: BitmaskUtils.hasCode(index, 8192) ? "F"
        			: BitmaskUtils.hasCode(index, 32) ? "A_CLO-STEM"
        			: BitmaskUtils.hasCode(index, 64) ? "B_CLO-STEM"
        			: BitmaskUtils.hasCode(index, 128) ? "C_CLO-STEM"
        			: BitmaskUtils.hasCode(index, 256) ? "D_CLO-STEM" : null)
        			+ "." + language + ".mp3";
        	logger.debug("Attempting to play voice-over: " + mp3File);
        	String url = voiceOverBaseUrl + CITBPreferenceUtils.getVoiceOverLanguage(this) + "/" + mp3File;
        	logger.debug("Voice-over URL: " + url);
        	// Reset clears the previous clip before a new data source is set. Errors from
        	// setDataSource are only printed, and prepareAsync is still called; the prepared
        	// listener set in onStart runs once preparation finishes.
        	mediaPlayer.reset();
        	try {
        		mediaPlayer.setDataSource(this, Uri.parse(url));
        	} catch (IllegalArgumentException e) {
        		e.printStackTrace();
        	} catch (SecurityException e) {
        		e.printStackTrace();
        	} catch (IllegalStateException e) {
        		e.printStackTrace();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        	mediaPlayer.prepareAsync();
    	}
    }

	@Override
	public void onChecked(boolean checked) {
		// The adapter reports the current question's flag state here, and the menu is redrawn to
		// match.
		flagged = checked;
		supportInvalidateOptionsMenu();
	}

	public void setReviewable(boolean reviewable) {
		this.reviewable = reviewable;
		// Update timer if required
		if (reviewable && !testStarted) {
			// The first switch to reviewable marks the test as started and starts the clock once;
			// later calls only refresh the menu.
			testStarted = true;
			startTimer();
		}
		supportInvalidateOptionsMenu();
	}
	
	public void onFeedbackShown() {}
	
	/**
	 * Whole seconds, truncated. For example, 61,999 ms elapsed gives 61. Types without answers
	 * always report 0.
	 */
	public long getElapsedSeconds() {
		long seconds = 0;
		if (selectionStrategy != null && selectionStrategy.questionType.includesAnswers && countdown != null) {
			seconds = countdown.getElapsedMillis() / 1000;
		}
		return seconds;
	}

	@Override
	public void onIndexChanged(int newIndex) {
		// If the index cannot be mapped, the error is logged and the pager goes to page 0.
		int raw = 0;
		try {
			raw = questionAdapter.getRawPositionOrThrow(newIndex);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		handler.post(new QuestionPageSwitchRunnable(this, raw));
	}

	@Override
	public void showLoading() {
		// Shows the loading bar.
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		loadingBar.setVisibility(View.INVISIBLE);
		// Once marked, the clock stops for good (startTimer won't restart a marked test).
		if (questionAdapter.questionManager.isAllQuestionsMarked()) {
			// pauseTimer removes the pending tick as well as pausing the countdown.
			pauseTimer();
		}
		if (selectionStrategy.questionType == QuestionSelectionType.EXAM_SIMULATION) {
			// Go to the end of the exam.
			int goTo = questionAdapter.getCount() - 1;
			// Both runnables go on the same handler queue, so the fragment-class update runs after
			// the switch to the last page.
			handler.post(new QuestionPageSwitchRunnable(this, goTo));
			handler.post(new QuestionFragmentClassRunnable(this));
		}
	}
	
	/**
	 * Each call returns a new anonymous ExamMarker with no overrides; testTypeName is not used.
	 */
	public ExamMarker getExamMarker(String testTypeName) {
		return new ExamMarker() {};
	}
	
	@Override
	public void refresh() {
		// Restarts the full load, then jumps to the last page using the count read at this moment.
		questionAdapter.startFullSequenceLoadTask();
		runOnUiThread(new QuestionPageSwitchRunnable(this, questionAdapter.getCount() - 1));
	}

	@Override
	public void onToggled(boolean failed) {
		// A failed result shows only the INCORRECT subset; otherwise every filter is cleared and
		// applySubset falls back to FULL.
		if (failed) {
			subsetUnseen = false;
			subsetUnanswered = false;
			subsetFlagged = false;
			subsetIncorrect = true;
			applySubset();
		} else {
			subsetUnseen = false;
			subsetUnanswered = false;
			subsetFlagged = false;
			subsetIncorrect = false;
			applySubset();
		}
		
	}

	@Override
	public void onAction() {
		// The action callback opens the same help dialog as the info menu item.
		showHelpDialog();
	}
}
