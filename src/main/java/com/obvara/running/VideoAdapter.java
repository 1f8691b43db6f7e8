/*
 * Feeds a list of Video items to an Android list view. Each row is reused when the list offers
 * one, or inflated from the adapter_videos layout otherwise. The row is then filled with the
 * item's name and with an image handed to an ImageLoader built from the application context.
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

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    private ImageLoader imageLoader;
    /**
     * The caller's list is kept by reference rather than copied, so getCount and getView always
     * read its current contents.
     */
    ArrayList<Video> Llista_vi;

    public VideoAdapter(Activity a, ArrayList<Video> d) {
        Log.e("VideoAdapter", "VideoAdapter");
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Llista_vi=d;
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return Llista_vi.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is kept as is, and only a missing one is inflated, with no parent
        // attached.
        if(convertView==null)
            vi = inflater.inflate(R.layout.adapter_videos, null);
        Log.e("VideoAdapter", "getView");

        TextView nom = (TextView)vi.findViewById(R.id.txtNomVideo);
        ImageView img=(ImageView)vi.findViewById(R.id.imgVideo);

        try	{
            nom.setText(Llista_vi.get( position ).sNom );
            imageLoader.DisplayImage( Llista_vi.get( position ).sImg, img );
        }
        catch(Exception e){}

        return vi;
    }
}
