package com.obvara.running;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * Lists the countries in the order that PlaceholderFragment.TornaCodePais reads: 0 Italia (400),
 * 1 Francia (100), 2 Alemania (300), 3 Reino Unido (600), 4 España (700), 5 Estados Unidos (200).
 */
public class PaisosAdapter extends ArrayAdapter<String> {
    public PaisosAdapter(Activity a) {
        super(a, R.layout.adapter_comunitats, R.id.txtComunitat,
                new String[]{"Italia", "Francia", "Alemania", "Reino Unido", "España", "Estados Unidos"});
    }
}
