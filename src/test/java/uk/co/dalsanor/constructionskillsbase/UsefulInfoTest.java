/*
 * Drives the useful-info screens under Robolectric and checks where each click leads. Every page
 * button must start the web viewer with its own URL extra, and the finder button and Up must start
 * their own screens. One helper walks the button and URL tables in step for both useful-info
 * screens. The settings test checks that the tracking choice is stored. The web-viewer test feeds
 * the viewer a URL, then checks the page it loads, the Back walk through history, the help dialog
 * and Up.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import uk.co.cytavex.map.lite.MapLiteMainActivity;

/**
 * The useful-info pages, the web viewer they open, and the standalone useful-info and settings
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UsefulInfoTest {

    /**
     * Paired by index with PAGE_URLS: button i must open the string at PAGE_URLS[i], so both
     * arrays have to keep the same order and the same length, eight each.
     */
    private static final int[] PAGE_BUTTONS = {R.id.fragment_useful_info_button_foreword,
            R.id.fragment_useful_info_button_about_product, R.id.fragment_useful_info_button_about_test,
            R.id.fragment_useful_info_button_preparing_for_test, R.id.fragment_useful_info_button_booking_test,
            R.id.fragment_useful_info_button_taking_test, R.id.fragment_useful_info_button_acknowledgements,
            R.id.fragment_useful_info_button_terms_and_conditions};
    private static final int[] PAGE_URLS = {R.string.url_foreword, R.string.url_product, R.string.url_test,
            R.string.url_preparing, R.string.url_booking, R.string.url_taking, R.string.url_thanks,
            R.string.url_terms_and_conditions};

    /** Clicks each button and checks it opens its page in the web viewer. */
    private static void assertButtonsOpenPages(Activity activity, android.view.View root, int count) {
        // Only the first count pairs are clicked, so a screen without the later buttons passes a
        // smaller count; a missing id gives a null view and the test fails there.
        for (int i = 0; i < count; i++) {
            root.findViewById(PAGE_BUTTONS[i]).performClick();
            // getNextStartedActivity hands back and removes the oldest recorded start, so checking
            // right after each click keeps every intent matched to its button.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CITBWebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(activity.getString(PAGE_URLS[i]), intent.getStringExtra("url"));
        }
    }

    @Test
    public void usefulInfoPageOpensEachPageAndTheTestCentreFinder() {
        FragmentActivity main = Robolectric.buildActivity(MapLiteMainActivity.class).setup().get();
        // Runs pending main-thread work so the activity's fragment transactions have committed
        // before the fragment list is searched.
        ShadowLooper.idleMainLooper();
        UsefulInfoMenuFragment page = null;
        // The last UsefulInfoMenuFragment found is kept; if none is attached, page stays null and
        // the test fails on getView.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UsefulInfoMenuFragment) {
                page = (UsefulInfoMenuFragment) f;
            }
        }
        // All eight pairs are checked on this fragment.
        assertButtonsOpenPages(main, page.getView(), 8);

        page.getView().findViewById(R.id.fragment_useful_info_button_nearest_test_centre).performClick();
        assertEquals(TestCentreActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usefulInfoActivityOpensItsPagesAndGoesHome() {
        UsefulInfoActivity activity = Robolectric.buildActivity(UsefulInfoActivity.class).setup().get();
        // Passing 7 checks every pair but the last, terms and conditions; buttons are found
        // through the window's decor view.
        assertButtonsOpenPages(activity, activity.getWindow().getDecorView(), 7);

        // android.R.id.home is the action bar's Up item, and it must start the main activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MapLiteMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsActivityKeepsTheTrackingChoice() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no value stored yet, the checkbox shows as checked.
        CheckBoxPreference tracking = (CheckBoxPreference) activity.findPreference("in_app_tracking");
        assertTrue(tracking.isChecked());

        ListView list = activity.getListView();
        // populateItems builds the list rows without a real layout pass; row 0 is the tracking
        // checkbox, and clicking it unchecks it.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        // The default passed is true, so reading false proves a false value was written;
        // CITBPreferenceUtils must report the same choice.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("in_app_tracking", true));
        assertFalse(CITBPreferenceUtils.getInAppTracking(activity));
    }

    @Test
    public void webViewerLoadsThePageWalksBackAndGoesHome() {
        String url = "http://www.hse-test-guide.example/useful-info/foreword.html";
        CITBWebActivity activity = Robolectric.buildActivity(CITBWebActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // The viewer must load exactly the url extra it was started with, and it must enable
        // JavaScript.
        WebView webView = (WebView) activity.findViewById(R.id.webid);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // A followed link, then Back returns to the first page and a second Back leaves.
        shadowOf(webView).pushEntryToHistory(url);
        // History entries are pushed on the shadow by hand, one for the start page and one for the
        // link loaded here, so the first Back has an earlier entry to return to and the activity
        // stays open.
        webView.loadUrl(url + "#next");
        shadowOf(webView).pushEntryToHistory(url + "#next");
        activity.onBackPressed();
        assertEquals(url, webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        // With only the start page left, Back finishes the activity instead.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Help shows the page's instructions.
        activity = Robolectric.buildActivity(CITBWebActivity.class, new Intent().putExtra("url", url)).setup().get();
        // A fresh viewer is built because the first one is finishing, and its menu is inflated
        // into a RoboMenu by hand so the help item can be selected.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.button_appbar_help));
        // ShadowAlertDialog records the most recently shown dialog, which must be the help one,
        // titled with the test-instructions question title.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.test_instructions_question_title), shadowOf(help).getTitle().toString());

        // Up goes to the main screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MapLiteMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
