// Stand-in for Google Maps (play-services-maps draws only through the Google Play services app,
// which no machine here has): a plain map that is ready at once and draws no tiles.
// Each marker is a view on the map that a tap sends to the marker-click listener.
package com.google.android.gms.maps.model;

public final class Marker {
    public interface InfoWindow {
        void mostra(Marker marker);

        void amaga(Marker marker);

        boolean mostrada(Marker marker);
    }

    private final InfoWindow map;
    private final MarkerOptions options;
    private Object tag;

    public Marker(InfoWindow map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        map.mostra(this);
    }

    public void hideInfoWindow() {
        map.amaga(this);
    }

    public boolean isInfoWindowShown() {
        return map.mostrada(this);
    }
}
