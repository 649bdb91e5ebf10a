// Stand-in for the Maps API's BitmapDescriptor: the image of a marker, here its drawable id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
