/*
 * A runnable entry point, not a check: it starts the app under Robolectric and plays a list of
 * user steps. start() prepares the host (servers, location, media length, accelerometer) and
 * launches the first activity. For each step, perform acts on the top window, idle lets frames
 * pass, follow updates the activity stack from what started or finished, and print writes the
 * screen text and a PNG. Every part shares the stack field, whose head is the activity on screen;
 * top(), windows() and draw() read it and need it non-empty.
 */
package uk.co.cytavex.map.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import unnamed.CitbDatasetDatabase;
import unnamed.CitbUserDatabase;

/**
 * The start command (see README): starts the launcher activity, or the activity named by
 * -Dactivity=..., the way Android does, under Robolectric, with the stand-in servers of stubs/
 * running on 127.0.0.1. -Dclicks="step,step" then acts as a user would, one step after another,
 * following the activities that start and finish: a bare text taps the view showing it (scrolled
 * into view first), "#n" the n-th row of the list on screen, "Hint=text" types into a field, and
 * "long-press:Text", "menu:Title", "back", "up", "swipe-left", "swipe-right" and "shake" do what
 * they say. Time passes as on the device, in drawn frames. After each step it prints what the
 * screen shows and writes target/screen-N.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = StartApp.HostGeocoder.class)
public class StartApp {
	/** The host's geocoder: finds the places that -Dplaces="NAME=lat,lng;..." gives, and nothing else. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * Each ';'-separated entry is split at its last '='; names match ignoring case and
		 * surrounding spaces, and at most maxResults addresses are returned. With "Depot=1.5,
		 * 2.5", a lookup of "depot" gives one address at 1.5, 2.5; an entry without '=' or with
		 * nothing before it is skipped, and a malformed number throws.
		 */
		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			// An empty list, not null, comes back when nothing matches; with no places property
			// the single entry has no '=' and is skipped.
			List<Address> found = new ArrayList<Address>();
			for (String place : System.getProperty("places", "").split(";")) {
				int at = place.lastIndexOf('=');
				if (at > 0 && found.size() < maxResults && place.substring(0, at).trim().equalsIgnoreCase(name.trim())) {
					String[] latLng = place.substring(at + 1).split(",");
					Address address = new Address(Locale.UK);
					address.setLatitude(Double.parseDouble(latLng[0].trim()));
					address.setLongitude(Double.parseDouble(latLng[1].trim()));
					found.add(address);
				}
			}
			return found;
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The activity stack with the visible activity at the head: push and peek work on the head,
	 * and iteration runs from the top down.
	 */
	private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<ActivityController<? extends Activity>>();
	/**
	 * Added to the sensor manager in start() so that shake readings reach the app's listeners.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/**
	 * Numbers the screen pictures, one per print.
	 */
	private int step;
	/**
	 * How many toasts have been printed already, so print shows only a toast that is new since the
	 * last screen.
	 */
	private int toasts;

	@Test
	public void start() throws Exception {
		// Server classes are loaded by name and started by reflection; whatever start returns is
		// printed after the host address, and a class that is not present is skipped.
		for (String server : new String[] {"servers.RegistrationServer", "servers.VideoHostServer"}) {
			try {
				System.out.println("stand-in " + server + " on 127.0.0.1:" + Class.forName(server).getMethod("start").invoke(null));
			} catch (ClassNotFoundException e) {
				// not there: nothing to start
			}
		}
		// What the host would report: a last known position (central London) for the test-centre finder.
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location location = new Location(provider);
			location.setLatitude(51.5074);
			location.setLongitude(-0.1278);
			location.setTime(System.currentTimeMillis());
			shadowOf(locationManager).setLastKnownLocation(provider, location);
		}
		// Each voice-over file the app plays lasts two seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// The phone has an accelerometer, for "shake".
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);

		String name = System.getProperty("activity", "uk.co.cytavex.map.lite.SplashActivity");
		// A leading dot is taken as relative to the app package, so ".SplashActivity" names the
		// splash.
		if (name.startsWith(".")) {
			name = "uk.co.cytavex.map.lite" + name;
		}
		// Starting at any other activity skips the splash, so both databases are opened once to
		// create them first.
		if (!name.endsWith(".SplashActivity")) {
			// Behind the licence check the splash has already built the databases (DatabaseInitTask).
			new CitbDatasetDatabase(app).getReadableDatabase().close();
			new CitbUserDatabase(app).getReadableDatabase().close();
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("uk.co.cytavex.map.lite", name);
		launch(intent);
		print();

		// Blank entries are skipped; once no activity is left, the step is reported as not done
		// and the remaining steps are dropped.
		for (String label : System.getProperty("clicks", "").split(",")) {
			if (label.trim().isEmpty()) {
				continue;
			}
			if (stack.isEmpty()) {
				System.out.println("\n(the app has closed: \"" + label.trim() + "\" not done)");
				break;
			}
			System.out.println("\n>>> " + label.trim());
			if (!perform(label.trim())) {
				System.out.println("(nothing on screen shows \"" + label.trim() + "\")");
			}
			idle();
			follow();
			if (stack.isEmpty()) {
				System.out.println("\n(the app has closed)");
			} else {
				print();
			}
		}
	}

	private Activity top() {
		// Returns the head activity; with an empty stack peek gives null and this throws, which is
		// why callers check stack.isEmpty() first.
		return stack.peek().get();
	}

	private void launch(Intent intent) throws Exception {
		// The class comes from the intent's component, so an intent without one cannot be launched
		// here.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the new activity to resumed before it is pushed, so it becomes the top.
		stack.push(Robolectric.buildActivity(type, intent).setup());
		idle();
	}

	/** Follows what the last step did: an activity started (or brought back by CLEAR_TOP), activities finished. */
	private void follow() throws Exception {
		// Reading the next started intent also removes it from the shadow, so each start is
		// handled only once.
		Intent next = shadowOf(top()).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			ActivityController<? extends Activity> target = null;
			for (ActivityController<? extends Activity> controller : stack) {
				// Only with FLAG_ACTIVITY_CLEAR_TOP; the loop keeps the last match in top-down
				// order, so the matching instance nearest the bottom of the stack is chosen.
				if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
						&& controller.get().getClass().getName().equals(next.getComponent().getClassName())) {
					target = controller;
				}
			}
			if (target != null) {
				System.out.println("back to " + next.getComponent().getClassName());
				// Every activity above the target is finished; the sweep further down then
				// destroys those activities and removes them.
				for (ActivityController<? extends Activity> controller : stack) {
					if (controller == target) {
						break;
					}
					controller.get().finish();
				}
				// The existing instance receives the intent through onNewIntent, and no new
				// instance is created.
				target.newIntent(next);
			} else {
				System.out.println("started " + next.getComponent().getClassName());
				ActivityController<? extends Activity> previous = stack.peek();
				// Same order as on Android: the old top pauses, the new activity is created and
				// resumed, then the old one stops.
				previous.pause();
				launch(next);
				previous.stop();
			}
		} else if (next != null) {
			// An intent with no component is only reported; nothing is launched for it.
			System.out.println("started " + next);
		}
		boolean topFinished = false;
		// Iterates a copy because finished controllers are removed from the stack inside the loop.
		for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(stack)) {
			if (controller.get().isFinishing()) {
				topFinished |= controller == stack.peek();
				System.out.println("finished " + controller.get().getClass().getName());
				// Only the top was still resumed; the others were stopped when they were covered,
				// so they go straight to destroy.
				if (controller == stack.peek()) {
					controller.pause().stop();
				}
				controller.destroy();
				stack.remove(controller);
			}
		}
		if (topFinished && !stack.isEmpty()) {
			// When the visible activity finished, the one now at the head comes back through
			// restart and resume, as after Back on a device.
			stack.peek().restart().resume();
			idle();
		}
	}

	/** Does one step of -Dclicks. */
	private boolean perform(String label) throws Exception {
		if (label.equalsIgnoreCase("back")) {
			View window = topWindow();
			// Sent to the frontmost window, so an open dialog gets Back before the activity does.
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true;
		} else if (label.equalsIgnoreCase("up")) {
			return shadowOf(top()).clickMenuItem(android.R.id.home);
		} else if (label.equalsIgnoreCase("swipe-left") || label.equalsIgnoreCase("swipe-right")) {
			return swipe(label.equalsIgnoreCase("swipe-left"));
		} else if (label.equalsIgnoreCase("shake")) {
			SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
			// A strong reading and then one near rest, with a frame after each, so a listener sees
			// a jolt followed by a return.
			for (float[] reading : new float[][] {{0f, 15f, 20f}, {0f, 9.8f, 0f}}) {
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, reading).build());
				frame();
			}
			return true;
		} else if (label.toLowerCase(Locale.UK).startsWith("menu:")) {
			// The options menu as the action bar builds it: created, then prepared for showing.
			Menu menu = new RoboMenu(top());
			// Creates and then prepares the menu with the options-panel id, so items hidden or
			// disabled in the prepare step fail the visible-and-enabled check.
			top().onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
			top().onPreparePanel(android.view.Window.FEATURE_OPTIONS_PANEL, null, menu);
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				// The title after the five characters of "menu:" is compared ignoring case and
				// surrounding spaces.
				if (item.isVisible() && item.isEnabled() && label.substring(5).trim().equalsIgnoreCase(String.valueOf(item.getTitle()))) {
					return top().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
				}
			}
			return false;
		} else if (label.toLowerCase(Locale.UK).startsWith("long-press:")) {
			// Eleven characters is the length of "long-press:".
			return press(label.substring(11).trim(), true);
		} else if (label.indexOf('=') > 0) {
			// Text before the first '=' names the field, and everything after it, spaces included,
			// is typed; a label starting with '=' falls through to a plain tap.
			return type(label.substring(0, label.indexOf('=')).trim(), label.substring(label.indexOf('=') + 1));
		}
		return press(label, false);
	}

	/** The windows of the current activity: its own first, then the dialogs and popups it shows over it. */
	private List<View> windows() {
		List<View> windows = new ArrayList<View>();
		View decor = top().getWindow().getDecorView();
		windows.add(decor);
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			Context context = window.getContext();
			// A dialog's or popup's context may wrap the activity in ContextWrappers, so the chain
			// is unwrapped until it reaches an activity or a non-wrapper.
			while (!(context instanceof Activity) && context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			// Only attached, visible windows of the top activity are added, in the window
			// manager's order, and the last one is taken as the frontmost.
			if (window != decor && context == top() && window.isAttachedToWindow() && window.getVisibility() == View.VISIBLE) {
				windows.add(window);
			}
		}
		return windows;
	}

	/** The window that takes the user's touches and keys. */
	private View topWindow() {
		List<View> windows = windows();
		// windows() always has the decor first, so the list is never empty while an activity is on
		// top.
		return windows.get(windows.size() - 1);
	}

	/** A tap (or a long press) on the first view of the top window that shows the label. */
	private boolean press(String label, boolean longPress) {
		View view = find(topWindow(), label, false);
		if (view == null) {
			return false;
		}
		if (!longPress) {
			for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
				// A tap inside a list row becomes performItemClick on that row, so the list's item
				// listener fires; long presses always go through touch events.
				if (child.getParent() instanceof AbsListView) {
					AbsListView list = (AbsListView) child.getParent();
					int position = list.getPositionForView(child);
					return list.performItemClick(child, position, list.getItemIdAtPosition(position));
				}
			}
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre of the view in window coordinates, which is what the window's root view
		// expects for dispatch.
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// A tap holds the touch for 3 frames (48 ms); a long press waits ten frames past the
		// timeout, so a 500 ms timeout gives 500 / 16 + 10 = 41 frames, 656 ms.
		int frames = longPress ? ViewConfiguration.getLongPressTimeout() / 16 + 10 : 3;
		for (int i = 0; i < frames; i++) {
			frame();
		}
		// The up event keeps the down time, so both events belong to one gesture.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		return true;
	}

	/** Types into the field named by its hint or by the label just before it, then presses its action key. */
	private boolean type(String name, String text) {
		// In field mode collect only gathers EditText views, so the cast holds whenever a view is
		// found.
		EditText field = (EditText) find(topWindow(), name, true);
		if (field == null) {
			return false;
		}
		field.requestFocus();
		field.setText(text);
		field.setSelection(field.length());
		// Keeps only the action bits of imeOptions; when the field declares an action such as Done
		// or Search, it fires as the keyboard's action key would.
		int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
		if (action != EditorInfo.IME_ACTION_UNSPECIFIED && action != EditorInfo.IME_ACTION_NONE) {
			field.onEditorAction(action);
		}
		return true;
	}

	/**
	 * The first view showing the label (a field by its hint or label), on screen or below the fold of a
	 * scroll view on screen, which is then scrolled to show it.
	 */
	private View find(View root, String label, boolean field) {
		if (!field && label.matches("#[0-9]+")) {
			AbsListView list = first(root, AbsListView.class, 0);
			// n is one-based and header rows are skipped, so "#1" on a ListView with one header is
			// position 1; with no list on screen, null comes back just below.
			int position = Integer.parseInt(label.substring(1)) - 1 + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
			if (list == null || position >= list.getCount()) {
				return null;
			}
			// Selecting the row and drawing a frame lays it out; the child index then counts from
			// the first visible row.
			list.setSelection(position);
			frame();
			return list.getChildAt(position - list.getFirstVisiblePosition());
		}
		List<View> found = new ArrayList<View>();
		collect(root, label, field, found);
		for (View view : found) {
			// A match that is already on screen wins over one that would need scrolling.
			if (view.getGlobalVisibleRect(new Rect())) {
				return view;
			}
		}
		for (View view : found) {
			for (View parent = view; parent.getParent() instanceof View; parent = (View) parent.getParent()) {
				// A match is brought into view only inside a ScrollView that is itself showing,
				// and the check comes one frame after the scroll request; a match that still does
				// not show is skipped.
				if (parent instanceof ScrollView && parent.getGlobalVisibleRect(new Rect())) {
					view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
					frame();
					if (view.getGlobalVisibleRect(new Rect())) {
						return view;
					}
				}
			}
		}
		return null;
	}

	private static void collect(View view, String label, boolean field, List<View> found) {
		// A hidden view hides its whole subtree, so neither it nor its children can match.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Compares with the trimmed text, ignoring case; views with no text, such as image
		// buttons, match on their content description.
		if (!field && (view instanceof TextView && label.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())
				|| view.getContentDescription() != null && label.equalsIgnoreCase(view.getContentDescription().toString()))) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			String before = null;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// A field matches by its hint, or when the text of the sibling just before it
				// equals the label; any other kind of child resets before, so only the directly
				// preceding label counts.
				if (field && child instanceof EditText && (label.equalsIgnoreCase(String.valueOf(((EditText) child).getHint()).trim())
						|| label.equalsIgnoreCase(before))) {
					found.add(child);
				}
				before = child instanceof TextView && !(child instanceof EditText) ? String.valueOf(((TextView) child).getText()).trim() : null;
				collect(child, label, field, found);
			}
		}
	}

	/** A fling across the first pager on screen that can turn that way. */
	private boolean swipe(boolean left) {
		// Swipe-left brings the next page in, so the pager has to be able to scroll in direction
		// 1; swipe-right needs direction -1.
		ViewPager pager = first(topWindow(), ViewPager.class, left ? 1 : -1);
		if (pager == null) {
			return false;
		}
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		float y = at[1] + pager.getHeight() / 2f;
		// The touch crosses from 65% to 35% of the pager's width for a left swipe, the other way
		// for a right one, in five equal moves one frame apart.
		float from = at[0] + pager.getWidth() * (left ? 0.65f : 0.35f);
		float to = at[0] + pager.getWidth() * (left ? 0.35f : 0.65f);
		View root = pager.getRootView();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			frame();
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0));
		return true;
	}

	/** The first view of that type on screen (a pager only if it can turn in the given direction). */
	private static <T extends View> T first(View view, Class<T> type, int direction) {
		// An invisible or wholly off-screen view is skipped along with everything inside it.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		// Direction 0 accepts any view of the type; otherwise the view has to be able to scroll
		// horizontally in that direction.
		if (type.isInstance(view) && (direction == 0 || view.canScrollHorizontally(direction))) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type, direction);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Lets time pass as on the device: the clock moves on in drawn frames while background work runs. */
	private void idle() throws InterruptedException {
		// 100 frames of 16 ms move the looper clock by 1.6 s, while the 30 ms sleeps give
		// background threads about 3 s of real time to post results.
		for (int i = 0; i < 100; i++) {
			frame();
			Thread.sleep(30);
		}
	}

	/** One frame: 16 ms of the main looper's clock, then the windows are drawn (scrolls move on in drawing). */
	private void frame() {
		// Drawing after each clock step lets scrolls and animations that advance during drawing
		// move on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		if (!stack.isEmpty()) {
			draw();
		}
	}

	/** The screen as drawn: the activity, then each window over it at its place, dimmed behind where it asks. */
	private Bitmap draw() {
		View decor = top().getWindow().getDecorView();
		// At least one pixel each way, since createBitmap rejects a zero size while the decor is
		// not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View window : windows()) {
			// The half-opacity dim is painted over everything drawn so far, before the window that
			// asks for it.
			if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawARGB(128, 0, 0, 0);
			}
			int[] at = new int[2];
			window.getLocationOnScreen(at);
			int gravity = ((WindowManager.LayoutParams) window.getLayoutParams()).gravity;
			canvas.save();
			// A window with centred gravity is shifted by half its size difference from the decor:
			// a 300-wide dialog over a 360-wide decor moves 30 across.
			canvas.translate(at[0] + ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (decor.getWidth() - window.getWidth()) / 2 : 0),
					at[1] + ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? (decor.getHeight() - window.getHeight()) / 2 : 0));
			window.draw(canvas);
			canvas.restore();
		}
		return bitmap;
	}

	private void print() {
		Activity activity = top();
		System.out.println("\n=== screen: " + activity.getClass().getName() + "   title: " + activity.getTitle());
		// The count only grows, so comparing with toasts prints each toast once, or only the
		// latest when several were shown in one step.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<View> windows = windows();
		for (int i = 0; i < windows.size(); i++) {
			StringBuilder out = new StringBuilder();
			describe(windows.get(i), out);
			// The first window is the activity, and every later one is headed "--- on top" because
			// it is drawn over the activity.
			System.out.print((i > 0 ? "--- on top:\n" : "") + out);
		}
		try {
			// Numbered from 0 by the step field; the file opens only if the target directory
			// already exists.
			String file = "target/screen-" + (step++) + ".png";
			try (FileOutputStream png = new FileOutputStream(file)) {
				draw().compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			System.out.println("(picture: " + file + ")");
		} catch (Throwable e) {
			System.out.println("(no picture: " + e + ")");
		}
	}

	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only text views with some part on screen are listed; a hidden parent has already ended
		// the walk above them.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			CharSequence text = ((TextView) view).getText();
			// Checkable is tested before Button, so a CheckBox is listed as a check with its
			// state, not as a button.
			String kind = view instanceof EditText ? "field" : view instanceof Checkable
					? "check " + (((Checkable) view).isChecked() ? "[x]" : "[ ]") : view instanceof Button ? "button" : "text";
			// Empty fields are still listed, with their hint in brackets, so it is clear where
			// text can be typed.
			if (text != null && text.length() > 0 || view instanceof EditText) {
				out.append("  ").append(kind).append(": ").append(String.valueOf(text).replace('\n', ' '));
				if (view instanceof EditText && text.length() == 0 && ((EditText) view).getHint() != null) {
					out.append("(").append(((EditText) view).getHint()).append(")");
				}
				out.append(view.isEnabled() ? "" : " (disabled)").append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}
}
