// Stand-in for Google Maps (play-services-maps draws only through the Google Play services app,
// which no machine here has): a plain map that is ready at once and draws no tiles.
// Its markers are views in the MapView; showInfoWindow puts the InfoWindowAdapter's contents on
// screen, and a tap on them calls the info-window listener.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap implements Marker.InfoWindow {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final ViewGroup vista;
    private final UiSettings uiSettings = new UiSettings();
    private View finestra;
    private Marker marcada;
    private InfoWindowAdapter adapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(ViewGroup vista) {
        this.vista = vista;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        TextView punt = new TextView(vista.getContext());
        punt.setText(marker.getTitle());
        punt.setTag(marker);
        punt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the listener returns false, this stub only opens the info window, while
                // Google Maps also centers the camera on the marker.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                    marker.showInfoWindow();
            }
        });
        vista.addView(punt);
        return marker;
    }

    public void clear() {
        vista.removeAllViews();
        finestra = null;
        marcada = null;
    }

    /**
     * The camera never moves in this stub, unlike Google Maps, where moveCamera repositions the
     * view and animateCamera moves it smoothly.
     */
    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    @Override
    public void mostra(final Marker marker) {
        View contingut = adapter == null ? null : adapter.getInfoWindow(marker);
        if (contingut == null && adapter != null)
            contingut = adapter.getInfoContents(marker);
        if (contingut == null) {
            contingut = new TextView(vista.getContext());
            ((TextView) contingut).setText(marker.getTitle());
        }
        if (finestra != null)
            vista.removeView(finestra);
        finestra = contingut;
        finestra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null)
                    infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        vista.addView(finestra, 0);
        marcada = marker;
    }

    @Override
    public void amaga(Marker marker) {
        if (marcada == marker) {
            vista.removeView(finestra);
            finestra = null;
            marcada = null;
        }
    }

    @Override
    public boolean mostrada(Marker marker) {
        return marcada == marker;
    }
}
