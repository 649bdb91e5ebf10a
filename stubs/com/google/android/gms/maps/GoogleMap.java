// Stand-in for the Maps API's GoogleMap: an in-memory map that keeps its markers, camera target
// and zoom; nothing is drawn. The my-location layer reads the device's last known fix.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * The markers on the map, oldest first (the stand-in's window on what a real map draws).
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            camera = new CameraPosition(update.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom)));
            return;
        }
        int width = view.getWidth() - 2 * update.padding, height = view.getHeight() - 2 * update.padding;
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        }
        LatLngBounds bounds = update.bounds;
        // Web Mercator: at zoom z the world is 256 * 2^z pixels across.
        double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double spanY = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        double zoom = MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(width / (256 * spanX)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(height / (256 * spanY)));
        }
        camera = new CameraPosition(bounds.getCenter(), (float) Math.max(MIN_ZOOM, zoom));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * The my-location layer's fix: the newest last known location of the enabled providers, or
     * null when the layer is off or no provider has a fix.
     */
    public Location getMyLocation() {
        // Null while the layer is off here; the real getMyLocation throws IllegalStateException
        // then.
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
