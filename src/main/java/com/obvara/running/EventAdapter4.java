/*
 * Binds records to list_layout rows showing a 1-based row number and the event name, with the city
 * hidden. It also holds two backend lookups, consulta_url and consulta_imatge, which send the
 * record's name and town through PostTask tagged with CONSULTA_URL or CONSULTA_IMATGE. The reply
 * returns through dades_rebudes with the same holder, and the stat value decides whether it
 * becomes the record's link, which then shows the arrow image, or its image address, which is
 * drawn at once.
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
import android.widget.TextView;

import java.util.ArrayList;

public class EventAdapter4 extends BaseAdapter implements Postevent {

    /**
     * Stat tags set on each PostTask and read back in dades_rebudes to tell the two replies apart.
     */
    private static final int CONSULTA_URL = 0;
    private static final int CONSULTA_IMATGE = 1;

    /**
     * Adapter modes passed to the constructor and stored in nTipus.
     */
    public static final int NORMAL = 0;

    public static final int VISTOS = 1;
    public static final int AGRADA = 2;
    public static final int RESULTATS = 3;

    private int nTipus = NORMAL;

	private Activity activity;
    private ArrayList<ViewHolder> LlistaHolders;
    private ArrayList<Dades_Comunitat_App> data;
	private LayoutInflater inflater = null;
	private ImageLoader imageLoader;
	public static class ViewHolder {

		ImageView image;
		ImageView imgFletxa;

		Dades_Comunitat_App dades;

	}

	public EventAdapter4(Activity a, ArrayList<Dades_Comunitat_App> d,int n) {

		nTipus = n;

		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
        LlistaHolders = new ArrayList<ViewHolder>();

    }
	
	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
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

		TextView txtDescompte =  (TextView)vi.findViewById(R.id.txtDescompte);

		TextView txtNum =  (TextView)vi.findViewById(R.id.txtNum);

		vi.findViewById(R.id.lyt).setBackgroundResource(R.drawable.list_selector);;

        txtDescompte.setVisibility(View.INVISIBLE);

        // Row number instead of the date
        textData.setText(""+(position+1));
        // INVISIBLE rather than GONE keeps the city's space in the row, so the row layout stays
        // the same as with the city shown.
        textCiutat.setVisibility(View.INVISIBLE);
			text.setText(data.get(position).Data[Dades_Comunitat_App.DATO_INT_NOM]);

	    Log.d("EventAdapter4",data.get(position).Data[Dades_Comunitat_App.DATO_INT_ACTIU]);

		return vi;
	}

    @Override
    public void dades_rebudes(String s, int stat) {


    }

	@Override
	public void dades_rebudes(String s, int stat, ViewHolder holder) {

		// Any stat other than the two tags is ignored.
		if (stat == CONSULTA_URL)  {
			// Spaces are stripped before storing, and the arrow is shown only once a link has
			// arrived.
			holder.dades.Data[Dades_Comunitat_App.DATO_INT_HREF] = s.replace(" ","");
			holder.imgFletxa.setVisibility(View.VISIBLE);
		}
		else
        if (stat == CONSULTA_IMATGE)
        {
           // The image address gets the same space stripping and is drawn into whichever view the
           // holder points at.
           holder.dades.Data[Dades_Comunitat_App.DATO_INT_SRC] = s.replace(" ","");
		   imageLoader.DisplayImage(holder.dades.Data[Dades_Comunitat_App.DATO_INT_SRC], holder.image);
        }

	}

	private void consulta_url(ViewHolder holder)
	{
		PostTask pt = new PostTask(this);
		pt.setStat(CONSULTA_URL);
		pt.setHolder(holder);
		// Same request shape as consulta_imatge, sent to the URL lookup instead; the name loses
		// apostrophes before encoding.
		pt.execute("https://app-backend.example/curses_populars/consulta_url.php","event",Uri.encode(holder.dades.Data[Dades_Comunitat_App.DATO_INT_NOM].replace("'","")),"poblacio",Uri.encode(holder.dades.Data[Dades_Comunitat_App.DATO_INT_CIUTAT]));
	}

	private void consulta_imatge(ViewHolder holder)
	{
		PostTask pt = new PostTask(this);
		pt.setStat(CONSULTA_IMATGE);
		pt.setHolder(holder);
		pt.execute("https://app-backend.example/curses_populars/consulta_imatge.php","event",Uri.encode(holder.dades.Data[Dades_Comunitat_App.DATO_INT_NOM].replace("'","")),"poblacio",Uri.encode(holder.dades.Data[Dades_Comunitat_App.DATO_INT_CIUTAT]));
	}

	@Override
	public void dades_rebudes(String s, int stat, EventAdapter2.ViewHolder holder) {

	}


}
