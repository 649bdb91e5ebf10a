/*
 * Robolectric tests for the nearest-test-centre screen. Each test stores synthetic centres in the
 * dataset database and may set a last-known GPS fix, network state or provider state before
 * starting TestCentreActivity. It then reads rows from the fragment's list adapter and state from
 * its GoogleMap. A shadow Geocoder, installed through @Config, answers postcode lookups from a
 * static table and can be told to throw for a set number of calls; setUp() resets it and brings
 * the device online before every test. All centres lie due north of a fixed home point, 0.1 degree
 * apart, so expected orders and distances can be worked out by hand.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.Address2;
import unnamed.CitbDatasetDatabase;

/**
 * The nearest-test-centre screen: centres from the dataset, the device location or a geocoded
 * postcode as the reference point, the list, the map and directions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestCentreFragmentTest.HostGeocoder.class)
public class TestCentreFragmentTest {

    /** The host's geocoding service: postcodes it knows, and how many calls fail before it answers. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Postcode to {latitude, longitude}; these fields are static because Robolectric creates
         * the shadow instances itself, so tests set lookups here before the geocoder exists.
         */
        static final Map<String, double[]> places = new HashMap<String, double[]>();
        /**
         * Counts down: while it is positive, each call throws and takes one off, so a value of 1
         * fails only the next lookup.
         */
        static int failures;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
            if (failures > 0) {
                failures--;
                throw new IOException("Service not available");
            }
            // An unknown name gives an empty list rather than an exception; maxResults is ignored,
            // and at most one address is ever returned.
            List<Address> result = new ArrayList<Address>();
            double[] place = places.get(name);
            if (place != null) {
                Address address = new Address(Locale.UK);
                address.setLatitude(place[0]);
                address.setLongitude(place[1]);
                result.add(address);
            }
            return result;
        }
    }

    private static final double HOME_LAT = 52.0, HOME_LNG = -1.0;
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() {
        // Static state outlives each test in the same JVM, so it is cleared here; otherwise a
        // leftover failure count or postcode would change later tests.
        HostGeocoder.places.clear();
        HostGeocoder.failures = 0;
        setOnline(true);
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as online; clearing the active network info entirely
        // counts as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Centres "Town 1".."Town n", k * 0.1 degrees north of home, stored in shuffled order. */
    private void storeCentres(int count) {
        List<Address2> centres = new ArrayList<Address2>();
        for (int k = 1; k <= count; k++) {
            Address2 centre = new Address2();
            centre.setSiteId("site" + k);
            centre.setSiteName("Centre " + k);
            centre.setAddress1(k + " High Street");
            centre.setCity("Town " + k);
            centre.setPostalCode("PC" + k);
            // Centre k is k * 0.1 degree north of home on the same longitude, so its distance from
            // home grows with k.
            centre.setLatitude(HOME_LAT + k * 0.1);
            centre.setLongitude(HOME_LNG);
            centres.add(centre);
        }
        // A fixed seed makes the stored order the same on every run without being sorted by
        // distance, so a list in distance order proves the fragment did the sorting.
        Collections.shuffle(centres, new java.util.Random(7));
        CitbDatasetDatabase database = new CitbDatasetDatabase(app);
        // Rows already in the table are deleted so that only these centres can appear.
        database.getWritableDatabase().delete("test_centres", null, null);
        for (Address2 centre : centres) {
            database.getAccessor().getTestCentreTable().insert(centre);
        }
        database.close();
    }

    private void setDeviceLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private TestCentreActivity activity;
    private TestCentreFragment fragment;

    private void start() {
        activity = Robolectric.buildActivity(TestCentreActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The fragment is looked up in android.R.id.content, where the activity is expected to put
        // it.
        fragment = (TestCentreFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private List<String> rows(String key) {
        ListAdapter adapter = fragment.getListAdapter();
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a Map of display fields such as "name" and "distance"; a key
            // with no value gives null, as the offline test expects for distance.
            values.add((String) ((Map<?, ?>) adapter.getItem(i)).get(key));
        }
        return values;
    }

    private GoogleMap map() {
        return TestCentreFragment.getMap(fragment);
    }

    private View row(int position) {
        ListView list = fragment.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void searchPostcode(String postcode) {
        EditText field = (EditText) activity.findViewById(R.id.postcode_field);
        field.setText(postcode);
        // The postcode field triggers its search on the GO action, not on SEARCH.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void knownLocationListsNineNearestInMilesAndShowsThemOnTheMap() {
        storeCentres(12);
        setDeviceLocation(HOME_LAT, HOME_LNG);
        start();

        // Nine rows are listed out of twelve, nearest first, even though the centres were stored
        // shuffled.
        assertEquals(List.of("Town 1", "Town 2", "Town 3", "Town 4", "Town 5", "Town 6", "Town 7", "Town 8", "Town 9"), rows("name"));
        // the centres' cursor is closed once read
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // Any close-guard error that mentions a cursor and was raised from onActivityCreated
            // would mean the centres' cursor was left open.
            assertFalse(String.valueOf(open.getMessage()).contains("Cursor") && Arrays.toString(open.getStackTrace()).contains("TestCentreFragment.onActivityCreated"));
        }
        // 0.1 degree of latitude at 52 degrees north is 11.13 km, 6.9 miles.
        assertEquals("6.9 miles away", rows("distance").get(0));
        assertEquals("13.8 miles away", rows("distance").get(1));
        // Town 9 is 0.9 degree away: 9 * 11.13 km = 100.2 km, which is 62.2 miles.
        assertEquals("62.2 miles away", rows("distance").get(8));
        // All twelve centres get markers, not just the nine listed.
        assertEquals(12, map().getMarkers().size());
        // The camera centres on the nearest centre, Town 1 at 52.1, at zoom 14.
        assertEquals(new LatLng(52.1, HOME_LNG), map().getCameraPosition().target);
        assertEquals(14f, map().getCameraPosition().zoom, 0);

        // Tapping a row moves the map to that centre.
        row(4).performClick();
        // Row 4 is Town 5, at 52.5 degrees.
        assertEquals(new LatLng(52.5, HOME_LNG), map().getCameraPosition().target);

        // Directions open the maps link from the device to the centre.
        row(2).findViewById(R.id.directions_button).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Row 2 is Town 3 at 52.3; the start of the route is the device's fix.
        assertEquals("http://maps.google.com/maps?saddr=52.0,-1.0&daddr=52.3,-1.0", intent.getDataString());

        // The locate button hides the list and its title, and shows them again.
        View list = fragment.getListView(), title = activity.findViewById(R.id.centre_list_title);
        activity.findViewById(R.id.locate_button).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, title.getVisibility());
        activity.findViewById(R.id.locate_button).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void fewerThanNineCentresAreAllListed() {
        storeCentres(4);
        setDeviceLocation(HOME_LAT + 0.45, HOME_LNG);
        start();

        // The device is at 52.45, so Town 4 at 52.4 is nearest (0.05 degree) and Town 1 farthest
        // (0.35 degree); with only four centres, all of them are listed.
        assertEquals(List.of("Town 4", "Town 3", "Town 2", "Town 1"), rows("name"));
        // 0.05 degree is 5.57 km, which is 3.5 miles.
        assertEquals("3.5 miles away", rows("distance").get(0));
    }

    @Test
    public void withoutAFixThePostcodeIsGeocodedAndItsNearestCentresListed() {
        storeCentres(12);
        // No fix is set in this test, so the screen must fall back to the postcode search.
        HostGeocoder.places.put("AB1 2CD", new double[]{52.83, HOME_LNG});
        start();

        // No location: the current-location message, all centres by name, then the postcode field.
        assertEquals(app.getString(R.string.current_location_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows("name").size());
        assertEquals(TestCentreFragment.LocationSearchMode.POSTCODE, fragment.getSearchMode());
        // Child 1 of the switcher is the postcode field that replaces the location view.
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.location_search_view_switcher)).getDisplayedChild());

        searchPostcode("AB1 2CD");
        // Measured from 52.83, the distances alternate by side: Town 8 is 0.03 degree away, Town 9
        // 0.07, Town 7 0.13, Town 10 0.17, and so on up to Town 4 at 0.43; Town 1 to 3 fall
        // outside the nine.
        assertEquals(List.of("Town 8", "Town 9", "Town 7", "Town 10", "Town 6", "Town 11", "Town 5", "Town 12", "Town 4"), rows("name"));
        // 0.03 degree is 3.34 km, which is 2.1 miles.
        assertEquals("2.1 miles away", rows("distance").get(0));
        // The camera moves to the nearest centre, while a separate marker titled with the postcode
        // sits at the geocoded place.
        assertEquals(new LatLng(52.8, HOME_LNG), map().getCameraPosition().target);
        Marker searchMarker = null;
        for (Marker marker : map().getMarkers()) {
            if ("AB1 2CD".equals(marker.getTitle())) {
                searchMarker = marker;
            }
        }
        assertNotNull(searchMarker);
        assertEquals(new LatLng(52.83, HOME_LNG), searchMarker.getPosition());

        // Directions start from the postcode's place.
        row(0).findViewById(R.id.directions_button).performClick();
        assertEquals("http://maps.google.com/maps?saddr=52.83,-1.0&daddr=52.8,-1.0", nextStarted().getDataString());
    }

    @Test
    public void postcodeSearchReportsOfflineUnknownAndRetriesAFailedGeocoder() {
        storeCentres(12);
        HostGeocoder.places.put("AB1 2CD", new double[]{52.05, HOME_LNG});
        start();

        // An unknown postcode geocodes to an empty list, which gives the try-again message and
        // leaves all twelve centres listed.
        searchPostcode("ZZ9 9ZZ");
        assertEquals("Could not get nearest test centres from ZZ9 9ZZ. Try again later. If this persists, try rebooting your device.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows("name").size());

        // The platform geocoder fails once; the background retry finds the place.
        HostGeocoder.failures = 1;
        searchPostcode("AB1 2CD");
        // 52.05 lies 0.05 degree from Town 1 and 0.15 from Town 2, so after the failed first call
        // Town 1 heads a list of nine.
        assertEquals("Town 1", rows("name").get(0));
        assertEquals(9, rows("name").size());

        setOnline(false);
        // Offline, the internet message is shown even for a postcode the geocoder knows.
        searchPostcode("AB1 2CD");
        assertEquals("Could not get nearest test centres from AB1 2CD. Check if you have internet access.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsAllCentresFramedOnTheMap() {
        storeCentres(12);
        setDeviceLocation(HOME_LAT, HOME_LNG);
        setOnline(false);
        start();

        assertEquals(12, rows("name").size());
        // Offline there is no distance, even with a fix, and the rows are listed without one.
        assertEquals(null, rows("distance").get(0));
        LatLng target = map().getCameraPosition().target;
        // The camera frames every centre: they span 52.1 to 53.2, and the middle of that span is
        // 52.65.
        assertEquals(52.65, target.latitude, 1e-9);
        assertTrue(map().getCameraPosition().zoom < 14);
    }

    @Test
    public void locationOffAsksToOpenTheLocationSettings() {
        storeCentres(12);
        // With the GPS provider off, the screen asks for the location settings and meanwhile lists
        // all twelve centres.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Location settings not switched on", shadowOf(dialog).getTitle().toString());
        assertEquals(12, rows("name").size());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The settings screen is opened with startActivityForResult, so its result comes back to
        // this activity.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Back from the settings with location on, the nearest centres are listed.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        setDeviceLocation(HOME_LAT, HOME_LNG);
        // The list is refreshed on return even though the result code is RESULT_CANCELED, so the
        // refresh does not depend on the code returned.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(9, rows("name").size());
        // With home restored as the fix, the nearest centre is again Town 1, 6.9 miles away.
        assertEquals("6.9 miles away", rows("distance").get(0));
    }
}
