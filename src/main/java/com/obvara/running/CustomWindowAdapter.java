/*
 * Builds the inside of a map marker's info window from the Dades_Comunitat_App stored as the
 * marker's tag: name, date and an image fetched from the record's source URL. getInfoWindow
 * returns null, so the map keeps its default frame and asks getInfoContents for the contents.
 */
package com.obvara.running;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class CustomWindowAdapter implements GoogleMap.InfoWindowAdapter {
    Context contexto;
    /**
     * Holds the record of the marker most recently drawn; each getInfoContents call replaces it.
     */
    Dades_Comunitat_App dEvent;
    LayoutInflater mInflater;

    public CustomWindowAdapter(LayoutInflater i, Context context) {
        this.mInflater = i;
        this.contexto = context;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        // A fresh view is inflated on every call.
        View v = this.mInflater.inflate(R.layout.windowlayout, null);
        this.dEvent = (Dades_Comunitat_App) marker.getTag();
        TextView nom = (TextView) v.findViewById(R.id.TxtEvent);
        TextView data = (TextView) v.findViewById(R.id.TxtData);
        // A marker with no tag gets null, which makes the map use its default contents; a tag of
        // another type fails the cast above.
        if (this.dEvent == null) {
            return null;
        }
        Log.d("onMapReady", this.dEvent.Data[Dades_Comunitat_App.DATO_INT_AUX]);
        nom.setText(this.dEvent.Data[Dades_Comunitat_App.DATO_INT_NOM]);
        data.setText(this.dEvent.Data[Dades_Comunitat_App.DATO_INT_DATA]);
        ImageView img = (ImageView) v.findViewById(R.id.ImgCartell);
        String url = this.dEvent.Data[Dades_Comunitat_App.DATO_INT_SRC];
        Log.d("getInfoContents", url);
        // Picasso loads asynchronously into a 250x250 target. The map draws the window once, as a
        // picture, so a shown window is drawn again when the image arrives.
        Picasso.get().load(Uri.parse(url)).resize(250, 250).into(img, new Callback() {
            @Override
            public void onSuccess() {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                    marker.showInfoWindow();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        return v;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
