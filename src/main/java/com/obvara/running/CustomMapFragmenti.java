/*
 * Map fragment that, once SupportMapFragment has built its view, calls onMapReady on its parent
 * fragment when that parent implements OnMapReadyListener.
 */
package com.obvara.running;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomMapFragmenti extends SupportMapFragment {
    private static final String LOG_TAG = "CustomMapFragmenti";

    public static CustomMapFragmenti newInstance() {
        return new CustomMapFragmenti();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && (parentFragment instanceof OnMapReadyListener)) {
            ((OnMapReadyListener) parentFragment).onMapReady();
        }
        return view;
    }

    /**
     * The callback carries no arguments and fires during onCreateView, before the fragment's view
     * is returned.
     */
    public interface OnMapReadyListener {
        void onMapReady();
    }
}
