/*
 * Fills a list with one row per entry of the ccaa_spain string array, each pairing that name with
 * the drawable at the same position in myImageList. The nPais value given to the constructor is
 * only written to the log, so the same list is shown for any value. Rows reuse the convertView
 * passed to getView when there is one.
 */
package com.obvara.running;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ComunitatsAdapter extends BaseAdapter {
    public static final int ALEMANYA = 300;
    public static final int FRANÇA = 100;
    public static final int ITALIA = 400;
    public static final int SPAIN = 700;
    public static final int UNITED_KINGDOM = 600;
    public static final int UNITED_STATES = 200;
    private LayoutInflater inflater = null;
    private Activity activity;
    /**
     * Nineteen drawables in the same order as the names in ccaa_spain; the row for position i
     * takes entry i of both arrays.
     */
    int[] myImageList = {R.drawable.andalusia72, R.drawable.arago72, R.drawable.asturies72, R.drawable.balears72, R.drawable.canaries72, R.drawable.cantabria72, R.drawable.castella_la_manxa72, R.drawable.castella_lleo72, R.drawable.catalunya72, R.drawable.pais_valencia72, R.drawable.extremadura72, R.drawable.galicia72, R.drawable.la_rioja72, R.drawable.madrid72, R.drawable.navarra72, R.drawable.pais_basc72, R.drawable.murcia72, R.drawable.ceuta72, R.drawable.melilla72};
    private int nPais;
    String[] mComunitats;

    public ComunitatsAdapter(Activity a, int nPais) {
        this.nPais = nPais;
        this.activity = a;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("ComunitatsAdapter", this.activity.getString(R.string.datPais) + " -->" + this.nPais);
        this.mComunitats = this.activity.getResources().getStringArray(R.array.ccaa_spain);
    }

    @Override
    public int getCount() {
        return this.mComunitats.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just the boxed position, the same value getItemId returns.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        View view = v;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_comunitats, null);
        }
        TextView nom = (TextView) view.findViewById(R.id.txtComunitat);
        ImageView img = (ImageView) view.findViewById(R.id.imgBandera);
        // If either array has no entry at position, the exception is caught and the row shows
        // entry 0 of both. With more names than the 19 drawables, every row from position 19 on
        // repeats the first entry.
        try {
            nom.setText(this.mComunitats[position]);
            img.setImageResource(this.myImageList[position]);
        } catch (Exception e) {
            nom.setText(this.mComunitats[0]);
            img.setImageResource(this.myImageList[0]);
        }
        return view;
    }
}
