// Stand-in for the Maps API's Marker: a pin kept by the in-memory GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;
    private String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
