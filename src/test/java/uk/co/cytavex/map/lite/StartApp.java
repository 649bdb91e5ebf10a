package uk.co.cytavex.map.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the launcher activity, or the activity named by
 * -Dactivity=..., the way Android does, under Robolectric, with the stand-in servers of stubs/
 * running on 127.0.0.1. -Dclicks="Text1,Text2" taps the views (or dialog buttons) showing those
 * texts one after another (a list row by an item click), following any activity that a tap starts. After each step it prints
 * what the screen shows and writes target/screen-N.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	private int step;

	@Test
	public void start() throws Exception {
		for (String server : new String[] {"servers.RegistrationServer", "servers.VideoHostServer"}) {
			try {
				System.out.println("stand-in " + server + " on 127.0.0.1:" + Class.forName(server).getMethod("start").invoke(null));
			} catch (ClassNotFoundException e) {
				// not there: nothing to start
			}
		}
		// What the host would report: a last known position (central London) for the test-centre finder.
		LocationManager locationManager = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location location = new Location(provider);
			location.setLatitude(51.5074);
			location.setLongitude(-0.1278);
			location.setTime(System.currentTimeMillis());
			shadowOf(locationManager).setLastKnownLocation(provider, location);
		}

		String name = System.getProperty("activity", "uk.co.cytavex.map.lite.SplashActivity");
		if (name.startsWith(".")) {
			name = "uk.co.cytavex.map.lite" + name;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("uk.co.cytavex.map.lite", name);
		Activity activity = launch(intent);
		print(activity);

		String clicks = System.getProperty("clicks", "");
		for (String label : clicks.split(",")) {
			if (label.trim().isEmpty()) {
				continue;
			}
			System.out.println("\n>>> tap \"" + label.trim() + "\"");
			if (!tap(activity, label.trim())) {
				System.out.println("(nothing on screen shows \"" + label.trim() + "\")");
			}
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("started " + next.getComponent().getClassName());
				activity = launch(next);
			} else if (next != null) {
				System.out.println("started " + next);
			}
			print(activity);
		}
	}

	private Activity launch(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	/** Runs the main looper and lets background tasks (AsyncTask, servers) finish. */
	private static void idle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean tap(Activity activity, String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && tapIn(dialog.getWindow().getDecorView(), dialog.getWindow().getDecorView(), label)) {
			return true;
		}
		return tapIn(activity.getWindow().getDecorView(), activity.getWindow().getDecorView(), label);
	}

	/** Taps the first view on screen that shows the label, with a finger's down and up at its centre. */
	private static boolean tapIn(View root, View view, String label) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return false;
		}
		boolean shows = view instanceof TextView && label.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())
				|| view.getContentDescription() != null && label.equalsIgnoreCase(view.getContentDescription().toString());
		if (shows) {
			for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
				if (child.getParent() instanceof android.widget.AdapterView) {
					android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) child.getParent();
					int position = list.getPositionForView(child);
					return list.performItemClick(child, position, list.getItemIdAtPosition(position));
				}
			}
			int[] at = new int[2];
			view.getLocationInWindow(at);
			float x = at[0] + view.getWidth() / 2f;
			float y = at[1] + view.getHeight() / 2f;
			long now = android.os.SystemClock.uptimeMillis();
			root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
			root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (tapIn(root, group.getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	private void print(Activity activity) {
		System.out.println("\n=== screen: " + activity.getClass().getName() + "   title: " + activity.getTitle());
		StringBuilder out = new StringBuilder();
		describe(activity.getWindow().getDecorView(), out);
		System.out.print(out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder dialogText = new StringBuilder();
			describe(dialog.getWindow().getDecorView(), dialogText);
			System.out.println("--- dialog on top:");
			System.out.print(dialogText);
		}
		screenshot(activity, dialog != null && dialog.isShowing() ? dialog : null);
	}

	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
			CharSequence text = ((TextView) view).getText();
			String kind = view instanceof EditText ? "field" : view instanceof CompoundButton
					? "check " + (((CompoundButton) view).isChecked() ? "[x]" : "[ ]") : view instanceof Button ? "button" : "text";
			if (text != null && text.length() > 0 || view instanceof EditText) {
				out.append("  ").append(kind).append(": ").append(String.valueOf(text).replace('\n', ' '));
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

	private void screenshot(Activity activity, Dialog dialog) {
		try {
			View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			String file = "target/screen-" + (step++) + ".png";
			try (FileOutputStream png = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			System.out.println("(picture: " + file + ")");
		} catch (Throwable e) {
			System.out.println("(no picture: " + e + ")");
		}
	}
}
