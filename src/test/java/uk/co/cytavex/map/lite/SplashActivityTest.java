/*
 * Robolectric tests of SplashActivity: a refused licence check that ends in a retry-or-exit
 * dialog, the line counting days to the stored test date, and the reveal and Continue button that
 * open registration or the main screen. The @Before method runs AsyncTasks inline, so everything a
 * start triggers has finished by the time start() has idled. The date and Continue tests get past
 * the check by calling onLicenceAllowed on the started activity.
 */
package uk.co.cytavex.map.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.cytavex.map.base.MapRegistrationActivity;
import uk.co.dalsanor.constructionskillsbase.CITBPreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void runTasksInline() {
        // Replaces the AsyncTask executor with one that runs each task on the calling thread, so
        // background work such as the licence check completes during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SplashActivity start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        return activity;
    }

    private static DialogFragment licenceDialog(SplashActivity activity) {
        // Looked up by tag, so it returns whichever fragment holds "no_licence" at that moment, or
        // null when none is shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("no_licence");
    }

    @Test
    public void refusedStartEndsInTheDialogWhoseButtonsRetryAndExit() {
        // Nothing here allows the licence, so the check refuses and the start ends at the dialog.
        SplashActivity activity = start();
        DialogFragment first = licenceDialog(activity);
        assertNotNull(first);
        AlertDialog dialog = (AlertDialog) first.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // nothing behind the check is reached
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_indicator).getVisibility());
        assertFalse(activity.findViewById(R.id.continue_button).hasOnClickListeners());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        DialogFragment second = licenceDialog(activity);
        assertNotNull(second);
        // Retry runs the check again, and a new dialog fragment replaces the first while the
        // activity keeps running.
        assertNotSame(first, second);
        assertTrue(second.getDialog().isShowing());
        assertFalse(activity.isFinishing());

        ((AlertDialog) second.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Stores a test date (month zero-based), starts a new splash and lets it past the licence
     * check; returns the date text, or null when the date row is not visible.
     */
    private static String dateLine(int year, int month, int day) {
        CITBPreferenceUtils.setTestYear(RuntimeEnvironment.getApplication(), year);
        CITBPreferenceUtils.setTestMonth(RuntimeEnvironment.getApplication(), month);
        CITBPreferenceUtils.setTestDay(RuntimeEnvironment.getApplication(), day);
        SplashActivity activity = start();
        activity.onLicenceAllowed();
        if (activity.findViewById(R.id.test_date).getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((TextView) activity.findViewById(R.id.test_date_text)).getText().toString();
    }

    private static String dateLine(LocalDate date) {
        // LocalDate months run from 1 to 12 while the stored month is zero-based, so one is taken
        // off: 15 January becomes month 0.
        return dateLine(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    private static String formatted(LocalDate date) {
        // Builds the expected date with US English weekday and month abbreviations, for example
        // "Mon, 15 Mar 2027"; GregorianCalendar also takes a zero-based month.
        return new SimpleDateFormat("EEE, d MMM yyyy", Locale.US).format(
                new GregorianCalendar(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()).getTime());
    }

    @Test
    public void dateLineCountsWholeDaysFromToday() {
        LocalDate today = LocalDate.now();
        // A stored date of all zeros shows no date row at all.
        assertNull(dateLine(0, 0, 0));
        // Counts whole days from today: the same day reads as today, one day uses the singular,
        // and past dates say how many days ago without the date.
        assertEquals("Your test is today. Good luck!", dateLine(today));
        assertEquals("Your test is in 1 day (" + formatted(today.plusDays(1)) + ").", dateLine(today.plusDays(1)));
        assertEquals("Your test is in 5 days (" + formatted(today.plusDays(5)) + ").", dateLine(today.plusDays(5)));
        assertEquals("Your test was 3 days ago.", dateLine(today.minusDays(3)));
        // January is month 0, and still a date
        LocalDate january = LocalDate.of(today.getYear() + 1, 1, 15);
        // The expected count comes from the same day arithmetic, so the assertion holds whatever
        // today is.
        long days = ChronoUnit.DAYS.between(today, january);
        assertEquals("Your test is in " + days + " days (" + formatted(january) + ").", dateLine(january));
    }

    @Test
    public void continueRevealsThenOpensRegistrationOrMainScreen() {
        SplashActivity activity = start();
        activity.onLicenceAllowed();
        // A second of looper time lets the reveal animation run to its end before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View bridge = activity.findViewById(R.id.bridge);
        View anchor = activity.findViewById(R.id.splash_anchor);
        // The bridge ends up centred vertically on the anchor, to within one pixel.
        assertEquals(anchor.getTop() + anchor.getHeight() / 2f, bridge.getY() + bridge.getHeight() / 2f, 1f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_indicator).getVisibility());

        // With no registration stored, Continue opens MapRegistrationActivity and finishes the
        // splash.
        activity.findViewById(R.id.continue_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Once registered offline, Continue goes straight to the main screen instead.
        CITBPreferenceUtils.setRegisteredOffline(RuntimeEnvironment.getApplication(), true);
        activity = start();
        activity.onLicenceAllowed();
        activity.findViewById(R.id.continue_button).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapLiteMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
