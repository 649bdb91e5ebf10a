/*
 * Robolectric tests that drive MapLiteMainActivity through its main screen: the carousel and the
 * question pager it keeps in step, the Back confirmation and menu dialogs, the first-run upgrade
 * prompt, saving and re-registering user details, the upsell for a disabled feature, and analytics
 * hits. setUp runs before every test, starts RegistrationServer and presets the stored candidate
 * so the activity opens as a registered user whose first run is done. start() then builds a fresh
 * activity and replaces the controller and activity fields. idle() runs what has been posted to
 * the main thread, and waitFor polls for results that background work posts later.
 */
package uk.co.cytavex.map.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import de.psdev.licensesdialog.LicensesDialogFragment;
import servers.RegistrationServer;
import uk.co.cytavex.map.base.MapUserDetailsFragment;
import uk.co.dalsanor.constructionskillsbase.AppLevelUtils;
import uk.co.dalsanor.constructionskillsbase.CITBPreferenceUtils;
import uk.co.dalsanor.constructionskillsbase.CandidatePreferencesImpl;
import uk.co.dalsanor.constructionskillsbase.CaseStudyMenuFragment;
import uk.co.dalsanor.constructionskillsbase.CategoriesActivity;
import uk.co.dalsanor.constructionskillsbase.FirstTimePreferenceUtils;
import uk.co.dalsanor.constructionskillsbase.MainActivity;
import uk.co.dalsanor.constructionskillsbase.ProgressMenuFragment;
import uk.co.dalsanor.constructionskillsbase.QuestionMenuFragment;
import uk.co.dalsanor.constructionskillsbase.SelectorViewPager;
import uk.co.dalsanor.constructionskillsbase.UsefulInfoMenuFragment;
import unnamed.StackTraceExceptionFormatter;
import unnamed.UpsellDialogFragment;

/** The main screen: carousel and menu pages, Back, help and licences, upgrade prompt, user details, upsell, analytics. */
@RunWith(RobolectricTestRunner.class)
public class MapLiteMainActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced by every start() call, so lifecycle calls such as pause().stop() act only on the
	 * most recently started activity.
	 */
	private ActivityController<MapLiteMainActivity> controller;
	private MapLiteMainActivity activity;

	@Before
	public void setUp() {
		RegistrationServer.start();
		CITBPreferenceUtils.setRegisteredOnline(app, true);
		CITBPreferenceUtils.setForename(app, "Ann");
		CITBPreferenceUtils.setSurname(app, "Lee");
		CITBPreferenceUtils.setEmail(app, "ann@example.com");
		CITBPreferenceUtils.setVoiceOverLanguage(app, "Welsh");
		CandidatePreferencesImpl.setCandidateType(app, "MAP");
		// Year, month and day are stored separately and the month is zero-based: month 2 with day
		// 15 shows as "Mon, 15 Mar 2027" on the user-details page.
		CITBPreferenceUtils.setTestYear(app, 2027);
		CITBPreferenceUtils.setTestMonth(app, 2);
		CITBPreferenceUtils.setTestDay(app, 15);
		CITBPreferenceUtils.setInAppTracking(app, true);
		// With the first run marked as done, the upgrade prompt stays away in every test except
		// the one that clears this flag.
		FirstTimePreferenceUtils.setFirstTimeRan(app, true);
		// Clearing the default tracker's hits makes each test's hit list start from empty, so the
		// analytics test can compare the exact list.
		tracker().clearHits();
	}

	private static Tracker tracker() {
		return GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getDefaultTracker();
	}

	private void start() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// pager fragments and their views exist once the looper is idled.
		controller = Robolectric.buildActivity(MapLiteMainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		// Runs every task already due on the paused main looper without moving its clock; delayed
		// tasks need idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (background tasks post their results). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 100 polls 50 ms apart, about five seconds; the sleep gives background threads
		// time to post, and idle() then runs what they posted.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		// Checking once more after the loop turns a timeout into an assertion failure rather than
		// a silent pass.
		assertTrue(condition.call());
	}

	private Fragment page(int index) {
		// Finds a page by the tag a FragmentPagerAdapter gives its fragments, "android:switcher:"
		// plus the pager id and the index; returns null for a page the adapter has not created.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.questionsPager + ":" + index);
	}

	private static void tap(View view, float x) {
		long time = SystemClock.uptimeMillis();
		// Down and up 40 ms apart at the same point, with y fixed at 10 pixels, so the selector
		// sees a short tap rather than a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, 10, 0));
		// lets the pager settle before the next tap
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Indexed by page, not by carousel position: assertShows looks up the image expected for the
	 * question pager's current page.
	 */
	private static final int[] IMAGES = {R.drawable.credit_scheme, R.drawable.citb123456, R.drawable.forklift, R.drawable.citb_training, R.drawable.treasure_hunt};

	private void assertShows(int position, int page, String title) {
		SelectorViewPager selector = MainActivity.getSelectorPager(activity);
		assertEquals(position, selector.getCurrentItem());
		assertEquals(page, MainActivity.getQuestionPager(activity).getCurrentItem());
		assertEquals(title, activity.getTitle().toString());
		Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
		// The shadow bitmap remembers which resource it was decoded from, which is how the shown
		// image is compared with IMAGES.
		assertEquals(IMAGES[page], shadowOf(image).getCreatedFromResId());
		// the middle item of the three across carries the chosen page's title
		View middle = SelectorViewPager.getViewForPosition(selector, position + 1);
		assertEquals(title, ((TextView) middle.findViewById(R.id.tvSelectorItemTitle)).getText().toString());
	}

	@Test
	public void carouselChoosesPagesAndTapZonesMoveOneItem() {
		start();
		// Position and page move together: one item right goes from 2499 with page 0 to 2500 with
		// page 1, and two items left from 2500 reach 2498, which wraps round to page 4.
		assertShows(2499, 0, "Useful info");
		assertTrue(page(0) instanceof UsefulInfoMenuFragment);
		assertTrue(page(1) instanceof QuestionMenuFragment);
		assertTrue(page(2) instanceof ProgressMenuFragment);
		assertTrue(page(3) instanceof CaseStudyMenuFragment);
		assertTrue(page(4) instanceof MapUserDetailsFragment);

		SelectorViewPager selector = MainActivity.getSelectorPager(activity);
		int width = selector.getWidth();
		assertTrue(width > 0);
		// The right third of the selector moves one item forward, the middle third leaves it where
		// it is, and the left third moves one item back.
		tap(selector, width * 5 / 6f);
		assertShows(2500, 1, "Knowledge questions");
		tap(selector, width / 2f);
		assertShows(2500, 1, "Knowledge questions");
		tap(selector, width / 6f);
		tap(selector, width / 6f);
		assertShows(2498, 4, "User details");

		// the knowledge questions page starts practice, the mock exam and the question search
		int[] buttons = {R.id.question_menu_practice, R.id.question_menu_mock_exam, R.id.question_menu_search};
		String[] types = {null, "practice_exam", "question_search_view"};
		Intent started = null;
		for (int i = 0; i < buttons.length; i++) {
			page(1).getView().findViewById(buttons[i]).performClick();
			started = shadowOf(activity).getNextStartedActivity();
			// Only practice opens CategoriesActivity; the mock exam and the search both open
			// MapLiteQuestionActivity and are told apart by selection_type, which practice leaves
			// unset.
			assertEquals(i == 0 ? CategoriesActivity.class.getName() : MapLiteQuestionActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getStringExtra("selection_type"));
		}
		// the search opens with no questions yet
		assertEquals(0, started.getStringArrayExtra("question_ids").length);
	}

	@Test
	public void backAsksBeforeLeavingAndMenuShowsHelpAndLicences() {
		start();
		// Back shows a confirmation instead of finishing; its negative button only dismisses it,
		// and its positive button finishes the activity.
		activity.onBackPressed();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to leave?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(confirm.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		start();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_help));
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(app.getString(R.string.help_candidate), shadowOf(help).getTitle().toString());
		// The help message starts with the landing hint text and also contains the abbreviations
		// text further on.
		assertTrue(shadowOf(help).getMessage().toString().startsWith(app.getString(R.string.hint_landing_text)));
		assertTrue(shadowOf(help).getMessage().toString().contains(app.getString(R.string.abbreviations)));

		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_viewlicences));
		idle();
		LicensesDialogFragment licences = null;
		// The licences dialog is held by a fragment, so it is looked up among the activity's
		// fragments rather than as the latest dialog.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof LicensesDialogFragment) {
				licences = (LicensesDialogFragment) f;
			}
		}
		assertTrue(licences.getDialog().isShowing());
		// The notices are HTML loaded into a WebView inside the dialog's window; the shadow keeps
		// the last data passed to loadDataWithBaseURL.
		String notices = shadowOf(findWebView(licences.getDialog().getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
		assertTrue(notices.contains("ActionBarSherlock") && notices.contains("Picasso") && notices.contains("LicensesDialog"));
	}

	/**
	 * Depth-first search that returns the first WebView met, or null when the tree has none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void upgradePromptShowsOnFirstStartOnly() {
		// With the first-run flag cleared, the activity shows the upgrade dialog on start and sets
		// the flag itself.
		FirstTimePreferenceUtils.setFirstTimeRan(app, false);
		start();
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertTrue(upgrade.isShowing());
		assertEquals(app.getString(R.string.map_lite_upgrade_title), shadowOf((AlertDialog) upgrade).getTitle().toString());
		assertTrue(FirstTimePreferenceUtils.isFirstTimeRan(app));
		upgrade.dismiss();

		// Neither resuming the same activity nor starting a new one with the flag set shows
		// another dialog, so the latest dialog is still the one that was dismissed.
		controller.pause().resume();
		idle();
		start();
		assertSame(upgrade, ShadowDialog.getLatestDialog());
	}

	@Test
	public void userDetailsFillStoreAndRegisterAgainWhenChanged() throws Exception {
		start();
		View form = page(4).getView();
		EditText forename = (EditText) form.findViewById(R.id.fullscreen_user_details_forename_textbox);
		Spinner voiceOver = (Spinner) form.findViewById(R.id.fullscreen_user_details_voice_over_spinner);
		Button testDate = (Button) form.findViewById(R.id.fullscreen_user_details_test_date_button);
		assertEquals("Ann", forename.getText().toString());
		assertEquals("ann@example.com", ((EditText) form.findViewById(R.id.fullscreen_user_details_email_textbox)).getText().toString());
		assertEquals("Welsh", voiceOver.getSelectedItem().toString());
		assertEquals("Mon, 15 Mar 2027", testDate.getText().toString());
		// The test-type line stays hidden on this page for the MAP candidate type set in setUp.
		assertEquals(View.GONE, form.findViewById(R.id.registration_text_test_type).getVisibility());

		// a new language is stored at once
		voiceOver.setSelection(0);
		idle();
		assertEquals("English", CITBPreferenceUtils.getVoiceOverLanguage(app));

		testDate.performClick();
		idle();
		DialogFragment dateDialog = (DialogFragment) page(4).getChildFragmentManager().findFragmentByTag("date_test");
		DatePickerDialog picker = (DatePickerDialog) dateDialog.getDialog();
		assertTrue(picker.isShowing());
		// DatePickerDialog months are zero-based as well: month 3 is April, and that same 3 is
		// what the preferences hold afterwards.
		picker.updateDate(2027, 3, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Tue, 20 Apr 2027", testDate.getText().toString());

		// leaving saves the form; the changed form is registered again
		int before = RegistrationServer.registrations().size();
		forename.setText("Anne");
		// The form is written in pause and stop, not as each character is typed; the registration
		// this triggers is sent in the background, so the count is polled.
		controller.pause().stop();
		assertEquals("Anne", CITBPreferenceUtils.getForename(app));
		assertEquals(20, CITBPreferenceUtils.getTestDay(app));
		assertEquals(3, CITBPreferenceUtils.getTestMonth(app));
		waitFor(() -> RegistrationServer.registrations().size() > before);
		List<java.util.Map<String, String>> sent = RegistrationServer.registrations();
		// The newest registration carries both the typed forename and the language chosen earlier,
		// so the whole stored form is sent, not only the field that changed.
		assertEquals("Anne", sent.get(sent.size() - 1).get("FirstName"));
		assertEquals("English", sent.get(sent.size() - 1).get("Language"));
	}

	@Test
	public void userDetailsWithoutStoredLanguageSelectTheFirstAndSave() {
		CITBPreferenceUtils.setVoiceOverLanguage(app, "");
		start();
		Spinner voiceOver = (Spinner) page(4).getView().findViewById(R.id.fullscreen_user_details_voice_over_spinner);
		// With no usable stored language the spinner shows its first entry, and stopping writes
		// that entry back together with the unchanged forename.
		assertEquals("English", voiceOver.getSelectedItem().toString());
		controller.pause().stop();
		assertEquals("English", CITBPreferenceUtils.getVoiceOverLanguage(app));
		assertEquals("Ann", CITBPreferenceUtils.getForename(app));
	}

	@Test
	public void disabledFeatureIsDimmedAndOpensUpsell() {
		start();
		// Moves the carousel one item forward, to position 2500 and page 1, the state checked
		// again after recreation.
		activity.nextPage();
		View button = page(2).getView().findViewById(uk.co.dalsanor.constructionskillsbase.R.id.progress_menu_category);
		// Passing false disables the feature: the button is drawn at 0.3 alpha, and its click
		// opens the upsell dialog instead of starting an activity.
		AppLevelUtils.enableFeatureIf(activity, false, button, null);
		assertEquals(0.3f, button.getAlpha(), 0.001f);
		button.performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("app_upsell_feature") instanceof UpsellDialogFragment);

		// the dialog and the chosen item survive a re-creation of the activity
		controller.recreate();
		activity = controller.get();
		idle();
		assertShows(2500, 1, "Knowledge questions");
		UpsellDialogFragment upsell = (UpsellDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("app_upsell_feature");
		AlertDialog dialog = (AlertDialog) upsell.getDialog();
		assertEquals(app.getString(R.string.dialog_upsell_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(app.getString(R.string.app_pro_url), view.getDataString());
	}

	@Test
	public void mainRegistersOnlineUnlessDoneOrFailedBefore() throws Exception {
		CITBPreferenceUtils.setRegisteredOnline(app, false);
		int before = RegistrationServer.registrations().size();
		// The failed_to_register_online extra keeps the activity from registering; the 300 ms
		// sleep and idle give any background post time to arrive before the count is compared.
		controller = Robolectric.buildActivity(MapLiteMainActivity.class,
				new Intent(app, MapLiteMainActivity.class).putExtra("failed_to_register_online", true)).setup();
		Thread.sleep(300);
		idle();
		assertEquals(before, RegistrationServer.registrations().size());

		// A plain start with registeredOnline false sends exactly one registration and sets the
		// flag once that registration has been made.
		start();
		waitFor(() -> CITBPreferenceUtils.isRegisteredOnline(app));
		assertEquals(before + 1, RegistrationServer.registrations().size());
		assertEquals("Ann", RegistrationServer.registrations().get(before).get("FirstName"));
	}

	@Test
	public void analyticsKeepsEventsUntilTheUserOptsOut() {
		start();
		page(1).getView().findViewById(R.id.question_menu_practice).performClick();
		controller.pause().stop();
		// Hits arrive in order: the screen view on start, the practice button event, then the
		// stop.
		assertEquals("[view uk.co.cytavex.map.lite.MapLiteMainActivity, event ui_action/button_press/practice_questions/0, stop uk.co.cytavex.map.lite.MapLiteMainActivity]",
				tracker().getHits().toString());
		// The exception parser writes the exception's class and message followed by tab-indented
		// stack frames.
		String description = EasyTracker.getTracker().getExceptionParser().getDescription("main", new IllegalStateException("boom"));
		assertTrue(EasyTracker.getTracker().getExceptionParser() instanceof StackTraceExceptionFormatter);
		assertTrue(description.startsWith("java.lang.IllegalStateException: boom") && description.contains("\tat "));

		// the mock exam the menu starts reports its test session
		page(1).getView().findViewById(R.id.question_menu_mock_exam).performClick();
		// Cleared after the click, so the first hit left is the one the question activity sends
		// while it is created from the intent the mock exam button started.
		tracker().clearHits();
		Robolectric.buildActivity(MapLiteQuestionActivity.class, shadowOf(activity).getNextStartedActivity()).create();
		assertTrue(tracker().getHits().toString(), tracker().getHits().get(0).startsWith("event app_flow/test_session/EXAM_SIMULATION/"));

		// unticking in-app tracking on the user details page opts out
		start();
		((CheckBox) page(4).getView().findViewById(R.id.fullscreen_user_details_in_app_tracking_checkbox)).setChecked(false);
		// The checkbox is saved on stop like the rest of the form, and saving it unticked sets the
		// app-wide opt-out.
		controller.pause().stop();
		assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
		tracker().clearHits();
		start();
		page(1).getView().findViewById(R.id.question_menu_practice).performClick();
		assertEquals("[]", tracker().getHits().toString());
	}
}
