/*
 * Lists test centres and marks them on a map, ranked by distance from either the device's location
 * or a geocoded postcode. onActivityCreated reads every centre from the database into testCentres.
 * onResume checks Play services and obtains the map; the first time it succeeds, onMapReady either
 * locates the device or, when offline, shows every centre. locateCurrentPosition and
 * geocodeAndSearch both end in showNearestTestCentres, which marks every centre, sorts them by
 * distance and lists the nearest nine. nearestIndices links each list row to its marker for
 * onListItemClick, and searchMode with modeSwitcher tracks which kind of search is in use.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import uk.co.dalsanor.imagitechlibrary.ConnectivityUtils;
import uk.co.dalsanor.imagitechlibrary.IDbTable;
import uk.co.dalsanor.imagitechlibrary.util.DialogUtils;

import unnamed.Address2;
import unnamed.CitbDatasetDatabase;
import unnamed.RefreshTestCentreOnClickListener;
import unnamed.ToggleListVisibilityOnClickListener;
import unnamed.SearchEditorActionListener2;
import unnamed.DismissDialogOnClickListener;
import unnamed.OpenLocationSettingsOnClickListener;
import unnamed.MoveCameraToBoundsRunnable;
import unnamed.GeocodeTask;
import unnamed.TestCentreAdapter;

public class TestCentreFragment extends ListFragment

{
    /**
     * Allows one optional decimal place: 1.5534 miles shows as 1.6, and 2.0 shows as 2.
     */
    private final static DecimalFormat distanceFormat = new DecimalFormat("#.#");
    /**
     * Paired by position with adapterKeys: the name value goes to test_centre_name and the
     * distance value to test_centre_distance.
     */
    protected static final int[] adapterViewIds = new int[]{R.id.test_centre_name, R.id.test_centre_distance};
    protected static final String[] adapterKeys = new String[]{"name", "distance"};
    private MapView mapView;
    private GoogleMap map;

    private CitbDatasetDatabase database;
    /**
     * Set in onAttach; locateCurrentPosition fetches its own instance rather than using this
     * field.
     */
    private LocationManager locationManager = null;
    private List<Address2> testCentres;
    private List<Address2> nearestTestCentres;
    private List<Map<String, String>> adapterData;
    private LatLngBounds bounds;
    /**
     * For each list row, this holds the index into testCentres and markers of the centre shown
     * there. Both showNearestTestCentres and showAllTestCentres rebuild it.
     */
    private List<Integer> nearestIndices;
    /**
     * Filled in testCentres order, so markers[i] belongs to testCentres.get(i).
     */
    private Marker[] markers;
    private double currentLatitude, currentLongitude;
    private double searchLatitude, searchLongitude;
    private boolean locationFound = false;
    /**
     * Set true when a current location is found and false after a failed attempt. The path in
     * locateCurrentPosition that shows the settings dialog and returns leaves it unchanged.
     */
    private boolean locationResolved = true;

    /**
     * A single marker for the searched postcode, added on the first search and moved on each later
     * one.
     */
    private Marker searchMarker;


    private EditText postcodeField;


    private ImageButton locateButton;
    private ViewSwitcher modeSwitcher;
    /**
     * Starts in current-location mode; updateSearchMode shows the switcher's first child for this
     * mode.
     */
    private LocationSearchMode searchMode = LocationSearchMode.CURRENT_LOCATION;

    public TestCentreFragment()
    {

    }

    /**
     * Static accessors for code outside this class; each setter returns the value it stored.
     */
    public static double setCurrentLatitude(TestCentreFragment fragment, double latitude)
    {
        fragment.currentLatitude = latitude;
        return latitude;
    }

    public static LatLng searchPostcode(TestCentreFragment fragment, String postcode)
    {
        return fragment.geocodeAndSearch(postcode);
    }

    public static String findBestProvider(TestCentreFragment fragment, LocationManager manager)
    {
        return fragment.getBestProvider(manager);
    }

    public static boolean isLocationFound(TestCentreFragment fragment)
    {
        return fragment.locationFound;
    }

    public static boolean setLocationFound(TestCentreFragment fragment, boolean found)
    {
        fragment.locationFound = found;
        return found;
    }

    public static double setCurrentLongitude(TestCentreFragment fragment, double longitude)
    {
        fragment.currentLongitude = longitude;
        return longitude;
    }

    public static ImageButton getLocateButton(TestCentreFragment fragment)
    {
        return fragment.locateButton;
    }

    public static LatLngBounds getBounds(TestCentreFragment fragment)
    {
        return fragment.bounds;
    }

    public static GoogleMap getMap(TestCentreFragment fragment)
    {
        return fragment.map;
    }

    public static double getSearchLatitude(TestCentreFragment fragment)
    {
        return fragment.searchLatitude;
    }

    public static double getSearchLongitude(TestCentreFragment fragment)
    {
        return fragment.searchLongitude;
    }

    public static LocationManager getLocationManager(TestCentreFragment fragment)
    {
        return fragment.locationManager;
    }

    public static double getCurrentLatitude(TestCentreFragment fragment)
    {
        return fragment.currentLatitude;
    }

    public static double getCurrentLongitude(TestCentreFragment fragment)
    {
        return fragment.currentLongitude;
    }

    public void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		
		
        View v = inflater.inflate(R.layout.fragment_test_centres, container, false);

        mapView = (MapView) v.findViewById(R.id.test_centre_map);
        // MapView needs each lifecycle call forwarded to it, starting with onCreate here.
        // onResume, onPause, onDestroy, onLowMemory and onSaveInstanceState below forward the
        // rest.
        mapView.onCreate(savedInstanceState);

        modeSwitcher = (ViewSwitcher)v.findViewById(R.id.location_search_view_switcher);
	    final View refreshButton = v.findViewById(R.id.refresh_location_button);
	    refreshButton.setOnClickListener(new RefreshTestCentreOnClickListener(this));

	    postcodeField = ((EditText)v.findViewById(R.id.postcode_field));

        return v;
    }

	public void toggleSearchMode() {
		if(getSearchMode() == LocationSearchMode.CURRENT_LOCATION) {
			setSearchMode(LocationSearchMode.POSTCODE);
		}
		else {
			setSearchMode(LocationSearchMode.CURRENT_LOCATION);
		}

		updateSearchMode(getSearchMode());
	}

	/**
	 * Current-location mode shows switcher child 0 and postcode mode shows child 1. With two
	 * children showNext toggles, so each check stops a repeated call from flipping back. The
	 * location lookup here runs without the retry dialog or the postcode fallback.
	 */
	private void updateSearchMode(final LocationSearchMode newMode) {
		if(getSearchMode() == LocationSearchMode.CURRENT_LOCATION) {
			locateCurrentPosition(false, false);

			if(modeSwitcher.getDisplayedChild() != 0) {
				modeSwitcher.showNext();
			}
		} else if(getSearchMode() == LocationSearchMode.POSTCODE) {
			searchEnteredPostcode();

			if(modeSwitcher.getDisplayedChild() != 1) {
				modeSwitcher.showNext();
			}
		}
	}

	private LatLng searchEnteredPostcode()  {
		String postcode = postcodeField.getText().toString();

		// An empty field runs no search and returns null, leaving the map and list as they were.
		if(!TextUtils.isEmpty(postcode)) {
			return geocodeAndSearch(postcode);
		}

		return null;
	}

	private LatLng geocodeAndSearch(String postcode) {
		Activity hostActivity = getActivity();
		LatLng result = null;
		// When offline, only a toast is shown and null is returned.
		if(!ConnectivityUtils.isConnected(hostActivity)) {
			Toast.makeText(hostActivity, "Could not get nearest test centres from " + postcode + ". Check if you have internet access.", Toast.LENGTH_LONG).show();
		} else {
			Geocoder geocoder = new Geocoder(hostActivity, Locale.getDefault());
			Address geocodeResult;
			try {
				// At most one match is requested. An empty list makes get(0) throw, which the
				// general catch below turns into a toast and a null result.
				List<Address> addresses = geocoder.getFromLocationName(postcode, 1);
				geocodeResult = addresses.get(0);
			} catch (IOException e) {
				// The platform geocoder failed, so retry on a background task
				geocodeResult = geocodeInBackground(postcode, null);
			} catch(Exception e) {
				e.printStackTrace();
				Toast.makeText(hostActivity, "Could not get nearest test centres from " + postcode + ". Try again later. If this persists, try rebooting your device.", Toast.LENGTH_LONG).show();
				return null;
			}

			// The background attempt gives null on any failure, and then this returns null without
			// a message.
			if(geocodeResult == null) {
				return null;
			}

			double postcodeLatitude = geocodeResult.getLatitude();
			double postcodeLongitude = geocodeResult.getLongitude();
			// The search point is stored before ranking, so outside code can read it through
			// getSearchLatitude and getSearchLongitude.
			searchLatitude = postcodeLatitude;
			searchLongitude = postcodeLongitude;
			// This moves the camera to the nearest centre and refills the list. The value returned
			// is that centre's position, not the postcode's.
			result = showNearestTestCentres(searchLatitude, searchLongitude, false);

			LatLng searchLatLng = new LatLng(postcodeLatitude, postcodeLongitude);

			if(searchMarker != null) {
				searchMarker.setPosition(searchLatLng);
				searchMarker.setTitle(postcode);
			}
			else {
				MarkerOptions markerOptions = new MarkerOptions().position(searchLatLng).title(postcode).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup_orange_problem)).anchor(0.313f, 0.875f);
				searchMarker = map.addMarker(markerOptions);
			}
		}

		return result;
	}

	/**
	 * Runs a GeocodeTask and blocks on get() until it completes, so the caller waits just as it
	 * would for the direct geocoder call. The address comes from the task's results field; any
	 * exception, including interruption, gives null.
	 */
	private Address geocodeInBackground(String postcode, Address result) {
		Address[] realResult = new Address[1];
		GeocodeTask task = new GeocodeTask(this, postcode, realResult);
		task.execute();
		try {
			task.get();

			result = task.results[0];
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);

        ListView listView = getListView();
		final View listTitle = v.findViewById(R.id.centre_list_title);

        locateButton = (ImageButton)v.findViewById(R.id.locate_button);
        locateButton.setOnClickListener(new ToggleListVisibilityOnClickListener(this, listView, listTitle));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

		Activity hostActivity = getActivity();

        database = new CitbDatasetDatabase(hostActivity);
        // Reads every test centre row. A null or empty cursor leaves testCentres empty, and the
        // cursor is closed in either case.
        IDbTable<Address2> testCentreTable = database.getAccessor().getTestCentreTable();

        testCentres = new ArrayList<Address2>();
        Cursor cursor = testCentreTable.queryOrNull(null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
            List<String> names = new ArrayList<String>(cursor.getCount());
            do {
                Address2 testCentre = testCentreTable.fromCursor(cursor);
                testCentres.add(testCentre);

                names.add(testCentre.getSiteName());
            }
            while (cursor.moveToNext());
        }
        if (cursor != null)
        {
            cursor.close();
        }

		try {


			// Initializes the Maps API so BitmapDescriptorFactory can build marker icons later; if
			// Play services are missing, the error is only logged.
			MapsInitializer.initialize(hostActivity);
		}

		catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		// Set here because postcodeField is only found in onCreateView, which runs before this
		// method.
		postcodeField.setOnEditorActionListener(new SearchEditorActionListener2(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
	    // The database is opened in onActivityCreated, so it is still null if the fragment is
	    // destroyed before that.
	    if(database != null) {
		    database.close();
	    }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mapView.onLowMemory();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        //Test Google Play services
		Activity hostActivity = getActivity();
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(hostActivity);
        // The error dialog is shown, but the map setup below still runs.
        if (result != ConnectionResult.SUCCESS)
        {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result, hostActivity, 0);
            errorDialog.show();
        }

        mapView.onResume();

        // Called on every resume, but it only does work while map is still null.
        initMap();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);
    }

    public static TestCentreFragment newInstance()
    {
        return new TestCentreFragment();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);

        // A row position maps through nearestIndices to the marker of the same centre, and the
        // camera jumps to that marker at zoom 14.
        if (map != null && nearestIndices != null)
        {
            Integer mapMarkerIndex = nearestIndices.get(position);
            Marker marker = markers[mapMarkerIndex];

            if (marker != null)
            {
                LatLng testCentrePosition = marker.getPosition();
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(testCentrePosition, 14));
            }
        }
    }

    private void initMap()
    {
        if (mapView != null)
        {
            // Stops parent views from taking the touch gestures meant for the map.
            mapView.requestDisallowInterceptTouchEvent(true);
            // getMap may return null. In that case map stays null and the next onResume tries
            // again.
            if (map == null)
            {
                // Try to obtain the map from the MapView.
                map = mapView.getMap();
                // Check if we were successful in obtaining the map.
                if (map != null)
                {
                    onMapReady();
                }
            }
        }
    }

    private void onMapReady()
    {
        map.setMyLocationEnabled(true);

        currentLatitude = 0;
        currentLongitude = 0;

		Activity hostActivity = getActivity();

        // With a connection, the first lookup may show the settings dialog and fall back to
        // postcode search; when offline, every centre is shown instead.
        if(ConnectivityUtils.isConnected(hostActivity)) {
            locateCurrentPosition(true, true);
        }
        else {
            showAllTestCentres();
        }
    }

	/**
	 * Tries the map's own location first, then the last known fix from the best coarse provider.
	 * Both flags only matter when the provider is off or no fix is found.
	 */
	protected void locateCurrentPosition(boolean showRetryDialog, boolean fallBackToPostcode) {
		if(map != null) {
			boolean haveCurrentLocation = false;
			Location currentLocation = map.getMyLocation();
			if(currentLocation != null)
			{
				currentLatitude = currentLocation.getLatitude();
				currentLongitude = currentLocation.getLongitude();

				haveCurrentLocation = true;
			}
			else {
				Activity hostActivity = getActivity();
				if(hostActivity != null){
					LocationManager locationManager = (LocationManager)hostActivity.getSystemService(Context.LOCATION_SERVICE);
					String bestProviderName = getBestProvider(locationManager);
					// getBestProvider can return a provider that is switched off, so it is checked
					// here.
					boolean enabled = locationManager.isProviderEnabled(bestProviderName);
					if(enabled) {
						currentLocation = locationManager.getLastKnownLocation(bestProviderName);
					} else if(showRetryDialog){
						showAllTestCentres();

						AlertDialog dialog = new AlertDialog.Builder(hostActivity).setTitle("Location settings not switched on").setMessage("Can't get your location currently.\nDo you want to switch the location settings on?").setPositiveButton("Yes", new OpenLocationSettingsOnClickListener(this)).
								setNegativeButton("No", new DismissDialogOnClickListener(this)).create();

						DialogUtils.init(dialog).show();

						return;
					}
				}

				// A provider that is off, with no dialog allowed, leaves currentLocation null and
				// lands in the toast branch.
				if(currentLocation != null) {
					currentLatitude = currentLocation.getLatitude();
					currentLongitude = currentLocation.getLongitude();
					haveCurrentLocation = true;
				}
				else {
					Toast.makeText(hostActivity, R.string.current_location_unavailable, Toast.LENGTH_LONG).show();
				}
			}

			if(haveCurrentLocation)
			{
				showNearestTestCentres(currentLatitude, currentLongitude, false);
				locationResolved = true;

				// Only the mode value changes here; the switcher is left as it is.
				setSearchMode(LocationSearchMode.CURRENT_LOCATION);
			}
			else {
				locationResolved = false;
				// The fallback switches to postcode mode and runs updateSearchMode, which shows
				// the postcode view and searches any text already entered.
				if(fallBackToPostcode) {
					showAllTestCentres();

					setSearchMode(LocationSearchMode.POSTCODE);
					updateSearchMode(getSearchMode());
				}
			}
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When request code 200 returns, the location is looked up again only if current-location
		// mode is still selected, and this time without the dialog or the fallback.
		if(requestCode == 200) {
			if(getSearchMode() == LocationSearchMode.CURRENT_LOCATION) {
				locateCurrentPosition(false, false);
			}
		}
	}

	private String getBestProvider(LocationManager locationManager) {
		Criteria criteria = new Criteria();
		// Asks for coarse accuracy and no cost. enabledOnly is false, so the provider returned may
		// be switched off.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setCostAllowed(false);

		return locationManager.getBestProvider(criteria, false);
	}

	/**
	 * With nearestPositionOnly true, only the markers, the ranking and the returned position are
	 * produced, and the camera and list are left alone. The return value is the nearest centre's
	 * position, or null when there are no centres.
	 */
	protected LatLng showNearestTestCentres(double latitude, double longitude, boolean nearestPositionOnly)
    {
	    int realListSize = testCentres.size();
        float[] distances = new float[realListSize];
        // Keyed by distance so values() comes out nearest first; a centre at a distance already
        // taken is keyed just above it, so none is dropped.
        SortedMap<Float, Address2> centreMap = new TreeMap<Float, Address2>();

        markers = new Marker[testCentres.size()];
        int i = 0;

        for (Address2 testCentre : testCentres)
        {
            double testCentreLatitude = testCentre.getLatitude();
            double testCentreLongitude = testCentre.getLongitude();

            float[] results = new float[1];
                LatLng testCentreLatLng = new LatLng(testCentreLatitude, testCentreLongitude);
                MarkerOptions marker = new MarkerOptions().position(testCentreLatLng).title(testCentre.formatAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup_orange)).anchor(0.313f, 0.875f);

                markers[i] = map.addMarker(marker);
            // Writes the distance in metres into results[0].
            android.location.Location.distanceBetween(latitude, longitude, testCentreLatitude, testCentreLongitude, results);

            distances[i] = results[0];
            // The distance is kept in the centre's altitude field, where formatMiles reads it for
            // the list text.
            testCentre.setAltitude(results[0]);
            float key = results[0];
            while (centreMap.containsKey(key)) key = Math.nextUp(key);
            // Example: two centres both 1200.0 m away get the keys 1200.0 and the next float above
            // it, so both stay, in loop order.
            centreMap.put(key, testCentre);
            i++;
        }

        Collection<Address2> centreCollection = centreMap.values();
        List<Address2> centreList = new ArrayList<Address2>(centreCollection);

        //Get the closest 9 centres
        nearestIndices = new ArrayList<Integer>(10);
        // subList returns a view of centreList, so nearestTestCentres reads from that list.
        nearestTestCentres = centreList.subList(0, Math.min(9, centreList.size()));

        List<String> names = new ArrayList<String>(10);
        for (Address2 testCentre : nearestTestCentres)
        {
            names.add(testCentre.getCity());
            // indexOf gives the centre's place in testCentres, which is also its index in markers
            // because both were filled in the same loop.
            int mapMarkerIndex = testCentres.indexOf(testCentre);
            nearestIndices.add(mapMarkerIndex);
        }


        adapterData = new ArrayList<Map<String, String>>();
        for (Address2 testCentre : nearestTestCentres)
        {
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("name", testCentre.getCity());

            // Example: 3218.688 m is 2.0 miles and shows as "2 miles away".
            String distance = formatMiles(testCentre.getAltitude());
            dataMap.put("distance", distance + " miles away");

            adapterData.add(dataMap);
        }


	    LatLng nearestCentreLatLng = null;
	    if(nearestTestCentres != null && nearestTestCentres.size() > 0) {
		    Address2 nearestTestCentre = nearestTestCentres.get(0);
		    nearestCentreLatLng = new LatLng(nearestTestCentre.getLatitude(), nearestTestCentre.getLongitude());
	    }


	    if(!nearestPositionOnly) {
	        map.moveCamera(CameraUpdateFactory.newLatLngZoom(nearestCentreLatLng, 14));
	        TestCentreAdapter adapter = new TestCentreAdapter(this, getActivity(), adapterData,
	                TestCentreFragment.adapterKeys, TestCentreFragment.adapterViewIds);
	        adapter.setItems(nearestTestCentres);
	        setListAdapter(adapter);
	    }
	    return nearestCentreLatLng;

    }

    /**
     * Shows every centre without ranking: a marker for each, bounds spanning them all, and a list
     * of names only.
     */
    protected void showAllTestCentres() {
		float[] distances = new float[testCentres.size()];

		markers = new Marker[testCentres.size()];
		int i = 0;

		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

		for (Address2 testCentre : testCentres)
		{
			double testCentreLatitude = testCentre.getLatitude();
			double testCentreLongitude = testCentre.getLongitude();

			float[] results = new float[1];

			LatLng testCentreLatLng = new LatLng(testCentreLatitude, testCentreLongitude);
			MarkerOptions marker = new MarkerOptions().position(testCentreLatLng).title(testCentre.formatAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup_orange)).anchor(0.313f, 0.875f);

			markers[i] = map.addMarker(marker);
			boundsBuilder.include(testCentreLatLng);


			// results is never filled here, so each centre's altitude is set to 0.
			distances[i] = results[0];
			testCentre.setAltitude(results[0]);
			i++;
		}

		// Needs at least one centre, because build throws when nothing was included.
		bounds = boundsBuilder.build();

		nearestIndices = new ArrayList<Integer>(10);
		// nearestTestCentres is testCentres itself, so the rows follow database order, and
		// nearestIndices is filled by indexOf as in showNearestTestCentres.
		nearestTestCentres = testCentres;

		List<String> names = new ArrayList<String>(testCentres.size());
		for (Address2 testCentre : nearestTestCentres)
		{
			names.add(testCentre.getCity());

			int mapMarkerIndex = testCentres.indexOf(testCentre);
			nearestIndices.add(mapMarkerIndex);
		}


		List<Map<String, String>> nameData = new ArrayList<Map<String, String>>();
		for (Address2 testCentre : nearestTestCentres)
		{
			Map<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("name", testCentre.getCity());

			nameData.add(dataMap);
		}


		// The bounds are kept in a field, where getBounds exposes them; the camera move itself is
		// posted to the map view's queue.
		mapView.post(new MoveCameraToBoundsRunnable(this));

		// Only the name column is bound, since no distances are measured in this mode.
		String[] onlyNameKeys = new String[]{"name"};
		int[] onlyNameResource = new int[]{R.id.test_centre_name};
		TestCentreAdapter adapter = new TestCentreAdapter(this, getActivity(), nameData, onlyNameKeys, onlyNameResource);
		adapter.setItems(nearestTestCentres);
		setListAdapter(adapter);
    }

    protected static String formatMiles(double metres)
    {
        double miles = metresToMiles(metres);
        return distanceFormat.format(miles);
    }

    /**
     * An international mile is 1609.344 metres, so 1609.344 m gives 1.0.
     */
    protected static double metresToMiles(double metres)
    {
        return metres/1609.344;
    }

	public LocationSearchMode getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(LocationSearchMode searchMode) {
		this.searchMode = searchMode;
	}

    /**
     * In updateSearchMode, CURRENT_LOCATION pairs with switcher child 0 and POSTCODE with child 1.
     */
    public enum LocationSearchMode {
    	CURRENT_LOCATION,
    	POSTCODE
    }
}
