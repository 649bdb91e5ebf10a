/*
 * Robolectric tests of the registration screen against a local RegistrationServer. setUp starts
 * the server and makes AsyncTask work run inline. fillIn builds the activity and fills in the
 * form, and register clicks the button, drains the main looper and returns the activity started
 * next. The tests cover a successful registration, a missing language and a failing server.
 */
package uk.co.cytavex.map.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import servers.RegistrationServer;
import uk.co.cytavex.map.lite.MapLiteMainActivity;
import uk.co.dalsanor.constructionskillsbase.CITBPreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MapRegistrationActivityTest {
    private int port;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Kept so a test can aim requests at other paths on the same server.
        port = RegistrationServer.start();
        // Runs background work on the calling thread, so the request finishes within the click and
        // idle() then delivers its results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as posted callbacks and dialog display.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the form as a user would; language 0 is English, -1 leaves the hint. */
    private MapRegistrationActivity fillIn(int language) {
        MapRegistrationActivity activity = Robolectric.buildActivity(MapRegistrationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.registration_forename)).setText("Ann Marie");
        ((EditText) activity.findViewById(R.id.registration_surname)).setText("Jones");
        ((EditText) activity.findViewById(R.id.registration_email)).setText("ann@example.com");
        if (language >= 0) {
            ((Spinner) activity.findViewById(R.id.registration_language_spinner)).setSelection(language);
        }
        return activity;
    }

    private static Intent register(MapRegistrationActivity activity) {
        activity.findViewById(R.id.registration_button).performClick();
        idle();
        // Null when no activity was started, which the refusal test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void registeringSendsTheDetailsAndOpensTheMainScreenRegisteredOnline() {
        // The server keeps registrations across tests, so the test checks that the count grew by
        // one instead of checking an absolute size.
        int before = RegistrationServer.registrations().size();
        MapRegistrationActivity activity = fillIn(0);
        Button dateButton = (Button) activity.findViewById(R.id.registration_test_date_button);
        assertEquals("Test date (optional)", dateButton.getText().toString());
        dateButton.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("date_test")).getDialog();
        // Month 0 is January here, and the request sends this zero-based number, as the
        // TestDateMonth check shows.
        picker.updateDate(2031, 0, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The button's label changes from its hint to the picked date once the dialog's positive
        // button is pressed.
        assertEquals("Mon, 20 Jan 2031", dateButton.getText().toString());

        Intent next = register(activity);

        assertEquals(MapLiteMainActivity.class.getName(), next.getComponent().getClassName());
        // The flag is absent, not merely false, when online registration succeeds.
        assertFalse(next.hasExtra("failed_to_register_online"));
        assertTrue(activity.isFinishing());
        // A successful send stores both the offline and the online registration flags.
        assertTrue(CITBPreferenceUtils.isRegisteredOffline(context));
        assertTrue(CITBPreferenceUtils.isRegisteredOnline(context));
        List<Map<String, String>> received = RegistrationServer.registrations();
        assertEquals(before + 1, received.size());
        Map<String, String> sent = received.get(received.size() - 1);
        assertEquals("Ann Marie", sent.get("FirstName"));
        assertEquals("Jones", sent.get("Surname"));
        assertEquals("ann@example.com", sent.get("Email"));
        assertEquals("MAP", sent.get("LearnerType"));
        assertEquals("English", sent.get("Language"));
        assertEquals("20", sent.get("TestDateDay"));
        assertEquals("0", sent.get("TestDateMonth"));
        assertEquals("2031", sent.get("TestDateYear"));
    }

    @Test
    public void registeringWithoutALanguageIsRefused() {
        int before = RegistrationServer.registrations().size();
        MapRegistrationActivity activity = fillIn(-1);

        // Refusal comes before any request: no activity starts, the screen stays open, nothing is
        // stored and the server receives nothing.
        assertNull(register(activity));

        assertEquals("Please choose a voice-over language.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(CITBPreferenceUtils.isRegisteredOffline(context));
        assertEquals(before, RegistrationServer.registrations().size());
    }

    @Test
    public void aRefusingServerLeavesTheUserUnregisteredOnline() {
        // Sends the next registration to another path on the local server, which this test expects
        // to fail.
        System.setProperty(RegistrationServer.URL_PROPERTY, "http://127.0.0.1:" + port + "/Registration/closed.aspx");
        MapRegistrationActivity activity = fillIn(1);

        Intent next = register(activity);

        assertEquals(MapLiteMainActivity.class.getName(), next.getComponent().getClassName());
        // Even when the server fails, the user moves on to the main screen registered offline, and
        // the extra tells that screen the online step failed.
        assertTrue(next.getBooleanExtra("failed_to_register_online", false));
        assertTrue(CITBPreferenceUtils.isRegisteredOffline(context));
        assertFalse(CITBPreferenceUtils.isRegisteredOnline(context));
        // Language index 1 is stored as Welsh.
        assertEquals("Welsh", CITBPreferenceUtils.getVoiceOverLanguage(context));

        // An address that is no URL fails the same way.
        System.setProperty(RegistrationServer.URL_PROPERTY, "127.0.0.1:" + port + "/Registration/register.aspx");
        next = register(fillIn(1));
        assertTrue(next.getBooleanExtra("failed_to_register_online", false));
        assertFalse(CITBPreferenceUtils.isRegisteredOnline(context));
    }
}
