/*
 * Binds a list of records to rows of list_layout, showing name, date and city, with the distance
 * in brackets when one is set. Each record gets one ViewHolder the first time it is shown, kept
 * for the adapter's life in a map keyed by the record itself. When the record's image slot holds
 * no "http" address, a PostTask asks the backend for one by event name and town. The reply comes
 * back through dades_rebudes with that holder, which stores the address and draws it only if the
 * row's image view still belongs to that record.
 */
package com.obvara.running;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class EventAdapter2 extends BaseAdapter implements Postevent {

	private int nComunitat  = -1;
	private        Activity                 activity;

    private LinearLayout nativeAdLayout;

	/**
	 * Filled by getView with one holder per record, the first time that record is shown.
	 */
	private HashMap<Dades_Comunitat_App, ViewHolder> LlistaHolders;
	/**
	 * Holds the caller's list itself, not a copy; every position in getCount and getView indexes
	 * into it.
	 */
	private ArrayList<Dades_Comunitat_App> data;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	public static class ViewHolder {

		ImageView image;
		ImageView imgFletxa;

		Dades_Comunitat_App dades;

	}

	public EventAdapter2(Activity a, ArrayList<Dades_Comunitat_App> d) {
		activity = a;
		data     = d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
        LlistaHolders = new HashMap<Dades_Comunitat_App, ViewHolder>();

    }
	
	@Override
	public int getCount() {

		return data.size();
	}

	public void setComunitat(int n)
   {
       nComunitat = n;

   }

	@Override
	public Object getItem(int position) {
		
		// Returns the position, not the record; the record is data.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;

		if(convertView==null)
		{
            vi = inflater.inflate(R.layout.list_layout, null);
        }

	 	TextView text     = (TextView)vi.findViewById(R.id.text);
		TextView textData = (TextView)vi.findViewById(R.id.textdata);
		TextView textCiutat = (TextView)vi.findViewById(R.id.txtAdapCiutat);

	 	ImageView image   = (ImageView)vi.findViewById(R.id.image);

		ImageView imgFletxa   = (ImageView)vi.findViewById(R.id.imgfletxa);

		TextView txtDescompte =  (TextView)vi.findViewById(R.id.txtDescompte);

		TextView txtNum =  (TextView)vi.findViewById(R.id.txtNum);

		Log.e("getView","position->"+position);

		// The image keeps its record, so a late reply for another record is not drawn on it.
		image.setTag(data.get(position));
		// The lookup is by object identity, because Dades_Comunitat_App keeps Object's equals and
		// hashCode; two records with equal contents get separate holders.
		ViewHolder holder = LlistaHolders.get(data.get(position));
		if (holder != null) {

           // A recycled row may bring a different ImageView than last time, so the holder is
           // pointed at the current one before a late reply uses it.
           holder.image = image;
           imageLoader.DisplayImage(holder.dades.Data[Dades_Comunitat_App.DATO_INT_SRC], image);

        } else {
                // First time this record is shown: create its holder and fetch the image URL if missing
                holder = new ViewHolder();
                holder.image  = image;
                holder.imgFletxa = imgFletxa;
                holder.dades=data.get(position);
                // A new record still holds the constructor's "0" here, which has no "http", so the
                // lookup runs; an address that is already set is drawn directly.
                if (data.get(position).Data[Dades_Comunitat_App.DATO_INT_SRC].contains("http")==false)
                {
                    consulta_imatge(holder);
                }
                else
                    imageLoader.DisplayImage(data.get(position).Data[Dades_Comunitat_App.DATO_INT_SRC], image);
                // The holder is stored before the reply arrives, so a second getView for this
                // record takes the branch above instead of sending another lookup.
                LlistaHolders.put(holder.dades, holder);
        }

		vi.findViewById(R.id.lyt).setBackgroundResource(R.drawable.list_selector);

		txtDescompte.setVisibility(View.INVISIBLE);

        text.setText(data.get(position).Data[Dades_Comunitat_App.DATO_INT_NOM]);

		textData.setText(data.get(position).Data[Dades_Comunitat_App.DATO_INT_DATA]);

		textCiutat.setText(data.get(position).Data[Dades_Comunitat_App.DATO_INT_CIUTAT]);

		// Example: city "Girona" and distance "10 km\n" give "Girona (10 km)"; the default "0" or
		// the text "null" leave the city unchanged.
		if (data.get(position).Data[Dades_Comunitat_App.DATO_INT_DISTANCIA].equals("0")==false && data.get(position).Data[Dades_Comunitat_App.DATO_INT_DISTANCIA].equals("null")==false) {

			textCiutat.setText(data.get(position).Data[Dades_Comunitat_App.DATO_INT_CIUTAT] + " ("+data.get(position).Data[Dades_Comunitat_App.DATO_INT_DISTANCIA].replace("\n","")+")");
		}

		// Clears brackets left by an empty distance: "" passes both checks above and gives "Girona
		// ()", which becomes "Girona " with a trailing space.
		textCiutat.setText(textCiutat.getText().toString().replace("()",""));
 	    Log.d("EventAdapter2",data.get(position).Data[Dades_Comunitat_App.DATO_INT_ACTIU]);
		return vi;
	}

	@Override
	public void dades_rebudes(String s, int stat) {

	}

	@Override
	public void dades_rebudes(String s, int stat, EventAdapter4.ViewHolder holder) {

	}

	@Override
	public void dades_rebudes(String s, int stat, ViewHolder holder) {

		// Spaces are stripped from the returned address before it is stored in the record, so
		// later getView calls for the same record draw it without a new lookup.
		holder.dades.Data[Dades_Comunitat_App.DATO_INT_SRC] = s.replace(" ","");
		// Reference check against the tag set in getView: a row reused for another record in the
		// meantime keeps its image, though the address is still stored.
		if (holder.image.getTag() == holder.dades)
		    imageLoader.DisplayImage(holder.dades.Data[Dades_Comunitat_App.DATO_INT_SRC], holder.image);

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private void consulta_imatge(ViewHolder holder)
	{
		PostTask pt = new PostTask(this);
		pt.setHolder(holder);
		// The name loses apostrophes before URL encoding; the city is only encoded.
		pt.execute("https://app-backend.example/curses_populars/consulta_imatge.php","event",Uri.encode(holder.dades.Data[Dades_Comunitat_App.DATO_INT_NOM].replace("'","")),"poblacio",Uri.encode(holder.dades.Data[Dades_Comunitat_App.DATO_INT_CIUTAT]));
	}

}
