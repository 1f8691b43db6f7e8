// Stand-in for Google Maps (play-services-maps draws only through the Google Play services app,
// which no machine here has): a plain map that is ready at once and draws no tiles.
package com.google.android.gms.maps.model;

public final class LatLng {
    public LatLng(double latitude, double longitude) {
    }
}
