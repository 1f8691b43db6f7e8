/*
 * Drives one tab of the running-events screen: section 1 a searchable list, 2 a map with markers,
 * 3 and 4 lists of the most visited and most liked events, and 5 a searchable results list, each
 * with a country spinner and a region spinner. A region choice empties the shared event lists and
 * either reads a cached copy or posts a request through PostTask, whose reply comes back to
 * dades_rebudes with the code given to setStat; that code decides how the JSON is parsed and which
 * view shows it. The chosen countries and regions sit in element 0 of the static HistorialList,
 * saved through Utils.GuardaDadesApp by Item_selected_spinner. Opening an event from the list or
 * the map puts it at the front of a list stored with Utils.Guarda_JSON and starts
 * DescripcioActivity, and a tap on the section 1 list also requests an interstitial ad.
 */
package com.obvara.running.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obvara.running.AnunciActivity;
import com.obvara.running.ComunitatsAdapter;
import com.obvara.running.CustomWindowAdapter;
import com.obvara.running.Dades_App;
import com.obvara.running.Dades_Comunitat_App;
import com.obvara.running.DescripcioActivity;
import com.obvara.running.EventAdapter2;
import com.obvara.running.EventAdapter4;
import com.obvara.running.PaisosAdapter;
import com.obvara.running.PostTask;
import com.obvara.running.Postevent;
import com.obvara.running.R;
import com.obvara.running.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Postevent so that every PostTask started here reports back through dades_rebudes, and
 * OnMapReadyCallback so that the map tab learns when its GoogleMap can be drawn on. One instance
 * serves one section number, fixed by newInstance, and most fields are used only by the branch of
 * refreshView for that section.
 */
public class PlaceholderFragment extends Fragment implements Postevent, OnMapReadyCallback {

    /**
     * Request codes handed to PostTask.setStat and returned as STAT to dades_rebudes, where each
     * selects one switch branch. CONSULTA_EVENTS and CONSULTA_MAP share one parser and differ only
     * in which tab's position is compared and where the result is drawn; CONSULTA_CLICK_EVENT and
     * CONSULTA_IMPRESSIO replies are not read, apart from the dialog being dismissed after the
     * switch.
     */
    private static final int CONSULTA_EVENTS = 0;
    private static final int CONSULTA_URL = 1;
    private static final int CONSULTA_VISTOS = 2;
    private static final int CONSULTA_LIKES = 3;
    private static final int CONSULTA_RESULTATS = 4;
    private static final int CONSULTA_MAP = 5;
    public static final int REQUEST_CODE_ANUNCI = 2000;
    public static final int CONSULTA_ANUNCI = 6;
    public static final int CONSULTA_REGISTRE = 7;
    public static final int CONSULTA_DESDE_FAVORITS = 8;
    public static final int CONSULTA_CLICK_EVENT = 9;
    public static final int CONSULTA_IMPRESSIO = 10;
    public static final int CONSULTA_EVENT_INICI = 11;
    /**
     * Cap on the visited and liked lists. The loops test it after adding the entry, so they stop
     * once index 51 has been added, keeping at most 52 rows.
     */
    private static final int MAX_VISTOS = 50;

    /**
     * Log tag shared by several methods, each of which sets it on entry, so a later log line in
     * dades_rebudes carries the name of whichever method set it last.
     */
    private String TAG = "";
    private static final String ARG_SECTION_NUMBER = "section_number";
    boolean bIntersitialFace = false;

    /**
     * Null until onMapReady hands over the map; refresca_mapa returns at once while it is null, so
     * events loaded before that are drawn only when onMapReady calls refresca_mapa.
     */
    private GoogleMap map;

    /**
     * Events of the selected region, either after the date filter in dades_rebudes or as read back
     * from the cache; the list, the map and the cache writes all use it, and Item_selected_spinner
     * empties it before each new load.
     */
    private ArrayList<Dades_Comunitat_App> Llistat_events = new ArrayList<>();
    /**
     * Subset of the current list picked by a search box or by a marker tap. While it holds
     * anything, row taps index into it rather than into the full list, because the adapter on
     * screen was built from it.
     */
    private ArrayList<Dades_Comunitat_App> Llistat_events_aux = new ArrayList<>();
    /**
     * These three stay null until the first reply of their kind, when dades_rebudes creates them;
     * afterwards each reply clears and refills the same list.
     */
    private ArrayList<Dades_Comunitat_App> Llistat_events_vistos = null;
    private ArrayList<Dades_Comunitat_App> Llistat_events_resultats = null;
    private ArrayList<Dades_Comunitat_App> Llistat_events_likes = null;
    /**
     * Candidate events for the ad dialog; BuscaAnunciNoMostrat returns false at once while it is
     * empty.
     */
    private ArrayList<Dades_Comunitat_App> Llistat_events_anunci = new ArrayList<Dades_Comunitat_App>();
    private ArrayList<Dades_Comunitat_App> Llistat_events_desde_favorits = new ArrayList<Dades_Comunitat_App>();
    /**
     * Static, so every tab in the process shares it. Element 0 holds the saved country codes and
     * region positions as strings in slots named by Dades_App constants; they are read back with
     * Integer.parseInt, so each slot must hold a whole number, and several branches call get(0)
     * directly, which needs the list to hold an entry already.
     */
    private static ArrayList<Dades_App> HistorialList = new ArrayList<Dades_App>();

    private EventAdapter2 adapter = null;
    private EventAdapter4 adapter4 = null;
    /**
     * Per tab, the region spinner position and the country code produced by TornaCodePais. The
     * position is both the index into the region array and the base of the comunitat value sent to
     * the server.
     */
    private int npositionLlista, npositionMapa, nPositionVistos,nPositionResultats,nPositionLikes;
    private int nPaisLlista, nPaisMapa, nPaisVistos,nPaisResultats,nPaisLikes;
    /**
     * For sections 3 to 5 the three view fields all point to the same inflated fragment_main view,
     * so only the field for the active section matters.
     */
    private View rootView, rootViewMapa, rootViewLlista, rootViewVistos, rootViewResults,rootViewLikes;
    private Utils Utilitats = new Utils();
    private Dades_App Dades = new Dades_App();
    /**
     * Created lazily by Item_selected_spinner with the transparent style. Recupera_events_server
     * and the CONSULTA_REGISTRE reply call it without a null check, so they rely on that creation
     * having happened.
     */
    private ProgressDialog pd = null;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by BuscaAnunciNoMostrat to the ad event it picked.
     */
    Dades_Comunitat_App Eventi;
    /**
     * Name last requested through Consulta_events_desde_favorits; when that request finds no
     * event, dades_rebudes asks consulta_url for a link under this name.
     */
    String nom_event_favorits ="";
    String id_event_inici ="";


    /**
     * Packs the section number and the optional parameter into the arguments bundle, which
     * onCreateView reads back. Arguments are kept by the framework when it recreates the fragment,
     * unlike constructor parameters.
     */
    public static PlaceholderFragment newInstance(int sectionNumber, String parametre1) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString("parametre1", parametre1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so setup data
     * travels in the arguments bundle instead.
     */
    public PlaceholderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments the fragment falls back to section 1, the list, with no parameter.
        int nSeleccionat=1;
        String paramstr="";
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        if (getArguments() != null) {
            nSeleccionat = getArguments().getInt(ARG_SECTION_NUMBER);
            paramstr = getArguments().getString("parametre1");
        }
        // Only the view for this tab is inflated. Section 2 gets the map layout, and sections 3 to
        // 5 use the fragment_main view inflated above.
        if (nSeleccionat==1)
            rootViewLlista = inflater.inflate(R.layout.fragment_main, container, false);
        else if (nSeleccionat==2)
            rootViewMapa = inflater.inflate(R.layout.activity_map, container, false);
        else
            rootViewVistos = rootViewLikes = rootViewResults = rootView;
        // refreshView wires the listeners for the chosen section and returns that section's view,
        // which replaces the view inflated first.
        rootView = refreshView(nSeleccionat);

        // A parameter holding a link is opened; otherwise it is the id of an event to show
        if (paramstr != null) {
            // Only section 1 acts on the parameter. The link test is a plain substring check, so
            // any text containing https is handed to a viewer, and an empty parameter does
            // nothing.
            if (!paramstr.isEmpty() && nSeleccionat==1) {
                if ( paramstr.contains("https")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paramstr));
                    startActivity(intent);
                }
                else
                    consulta_event_inici(paramstr);
            }
        }


        return rootView;
    }

    /**
     * Sets up the views of one section and returns its root. In each case the country spinner gets
     * its listener before its adapter, so restoring the saved country runs that listener, which
     * rebuilds the region spinner and reselects the saved position; selecting a region then runs
     * the region listener, which loads events through Item_selected_spinner. Case 1 loads
     * HistorialList from dades_App.xml, while cases 2 to 5 read element 0 directly and depend on
     * it being present.
     */
    private View refreshView(int nSeleccionat) {
        switch (nSeleccionat) {
            case 1:
                Spinner spnPaisLlista = (Spinner) rootViewLlista.findViewById(R.id.spnPaisLlista);
                spnPaisLlista.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> pariant, View view, int i, long l) {
                        // The saved data is reloaded from dades_App.xml before the new country is
                        // written; if that load does not report ResultOk, a fresh Dades_App is
                        // appended so that element 0 can still be written.
                        nPaisLlista = TornaCodePais(i);
                        if (Utilitats.cargarDadesApp(getContext(), "dades_App.xml", HistorialList) != R.string.ResultOk) {
                            Dades_App Dades = new Dades_App();
                            HistorialList.add(Dades);
                        }
                        HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_LLISTA] = "" + nPaisLlista;

                        // A new ComunitatsAdapter lists the regions of the chosen country, and the
                        // saved position is reselected so the region spinner's listener reloads
                        // the events for that country.
                        Spinner edtHistorial = (Spinner) rootViewLlista.findViewById(R.id.spnLlista);
                        edtHistorial.setAdapter(new ComunitatsAdapter(getActivity(), nPaisLlista));
                        edtHistorial.setSelection(npositionLlista);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                spnPaisLlista.setAdapter(new PaisosAdapter(getActivity()));
                final Spinner edtHistorial = (Spinner) rootViewLlista.findViewById(R.id.spnLlista);
                edtHistorial.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                        // The region index is stored before loading, because Item_selected_spinner
                        // and the methods it calls read it from the field rather than from a
                        // parameter.
                        npositionLlista = i;
                        try {
                            Item_selected_spinner(CONSULTA_EVENTS);
                        } catch (Exception e) {
                            // On any exception the first region is tried once instead; if that
                            // also fails, the exception leaves the listener.
                            npositionLlista = 0;
                            Item_selected_spinner(CONSULTA_EVENTS);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // A row tap records the event: the stored list of opened events is read, the event
                // is inserted at index 0 and the list is saved again, after which
                // DescripcioActivity opens with the event as the EVENT extra.
                final ListView lstEvent = (ListView) rootViewLlista.findViewById(R.id.lstEvent);
                lstEvent.setClickable(true);
                lstEvent.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        // The ad load finishes later and shows the ad only when it arrives, so the
                        // steps below run without waiting for it.
                        MostraAnunciGoogle();
                        ArrayList<Dades_Comunitat_App> LlistaDINS = new ArrayList<Dades_Comunitat_App>();
                        Utilitats.Llig_JSON(getActivity().getApplication(), LlistaDINS);
                        // position counts rows of the adapter on screen, which was built from the
                        // filtered list whenever that list is not empty, so the same choice of
                        // list is made here and again for the intent.
                        if (Llistat_events_aux.size() > 0) {
                            LlistaDINS.add(0, Llistat_events_aux.get(position));
                            Utilitats.Guarda_JSON(getActivity().getApplication(), LlistaDINS);
                        } else {
                            if (Llistat_events.size() > 0) {
                                LlistaDINS.add(0, Llistat_events.get(position));
                                Utilitats.Guarda_JSON(getActivity().getApplication(), LlistaDINS);
                            }
                        }
                        Intent intent = new Intent(getContext(), DescripcioActivity.class);
                        if (Llistat_events_aux.size() > 0)
                            intent.putExtra("EVENT", Llistat_events_aux.get(position));
                        else
                            intent.putExtra("EVENT", Llistat_events.get(position));
                        startActivityForResult(intent, 0);
                    }
                });

                 // Restores the saved region position and country code; if the file cannot be
                 // loaded, the fields keep their previous values, which start at 0.
                 if (Utilitats.cargarDadesApp(getActivity(), "dades_App.xml", HistorialList) == R.string.ResultOk) {
                    npositionLlista = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_LLISTA]);
                    nPaisLlista = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_LLISTA]);
                }
                // The spinner index is taken before the zero check, so with no saved country the
                // code 0 maps to index 0, while the region adapter below uses the default code
                // from R.string.numPais.
                int nPosPais = TornaIndexFromPais(nPaisLlista) ;
                if (nPaisLlista == 0)
                    nPaisLlista = Integer.parseInt(getString(R.string.numPais));



                edtHistorial.setAdapter(new ComunitatsAdapter(getActivity(), nPaisLlista));
                spnPaisLlista.setSelection(nPosPais);
                // Makes sure element 0 exists for the listeners, which write into it; the added
                // object is the Dades field of this fragment.
                if (HistorialList.size() == 0)
                    HistorialList.add(Dades);

                final EditText edtSearch = (EditText) rootViewLlista.findViewById(R.id.edtSearch);
                edtSearch.setTag(edtSearch);
                edtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String text = "" + s;
                        // The filtered list is rebuilt from scratch on every change of text. The
                        // match is case-insensitive and looks for the typed text inside the name,
                        // the city or the distance; for example typing 10 keeps an event whose
                        // distance field is 10000. An empty box puts back an adapter over the full
                        // list.
                        Llistat_events_aux.clear();
                        if (text.isEmpty()) {
                            adapter = new EventAdapter2(getActivity(), Llistat_events);
                        } else {
                            for (int i = 0; i < Llistat_events.size(); i++) {
                                if (Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_NOM].toLowerCase().contains(text.toLowerCase()) || Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_CIUTAT].toLowerCase().contains(text.toLowerCase()) || Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_DISTANCIA].toLowerCase().contains(text.toLowerCase())) {
                                    Llistat_events_aux.add(Llistat_events.get(i));
                                }
                            }
                            adapter = new EventAdapter2(getActivity(), Llistat_events_aux);
                        }
                        ListView lstEvent = (ListView) rootViewLlista.findViewById(R.id.lstEvent);
                        lstEvent.setAdapter(adapter);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                rootView = rootViewLlista;
                break;
            case 2:

                // The map layout must hold a SupportMapFragment with the id map as a child of this
                // fragment; getMapAsync later calls onMapReady, which draws the markers.
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);
                // Reads the saved map region and country from element 0, which the section 1 tab
                // loads from dades_App.xml into the shared static list.
                npositionMapa = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_MAPA]);
                nPaisMapa = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_MAPA]);
                Spinner spnPais;
                spnPais = (Spinner) rootViewMapa.findViewById(R.id.spnCountry);
                spnPais.setAdapter(new PaisosAdapter(getActivity()));
                spnPais.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> pariant, View view, int i, long l) {
                        nPaisMapa = TornaCodePais(i);
                        HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_MAPA] = "" + nPaisMapa;

                        Spinner spnComunat = (Spinner) rootViewMapa.findViewById(R.id.spnComunitat);
                        LinearLayout LytEvents = (LinearLayout) rootViewMapa.findViewById(R.id.LytEvents);
                        // Changing country removes the event rows shown under the map, since they
                        // belong to a region of the previous country.
                        LytEvents.removeAllViews();

                        spnComunat.setAdapter(new ComunitatsAdapter(getActivity(), nPaisMapa));
                        spnComunat.setSelection(npositionMapa);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                Spinner edtComonitats = (Spinner) rootViewMapa.findViewById(R.id.spnComunitat);
                edtComonitats.setAdapter(new ComunitatsAdapter(getActivity(), nPaisMapa));
                // Here the saved country code goes straight to TornaIndexFromPais and to the
                // region adapter; no numPais default is substituted for a zero code on this tab.
                spnPais.setSelection(TornaIndexFromPais(nPaisMapa));
                edtComonitats.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                        npositionMapa = i;
                        Log.d("spnComonItemSelected", "" + npositionMapa);
                        try {
                            Item_selected_spinner(CONSULTA_MAP);
                        } catch (Exception e) {
                            npositionMapa = 0;
                            Item_selected_spinner(CONSULTA_MAP);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                rootView = rootViewMapa;
                break;
            case 3:
                // Rows of the most visited list are looked up by name:
                // Consulta_events_desde_favorits asks the server for the full event, and the reply
                // opens its description. Llistat_events_vistos is filled by the CONSULTA_VISTOS
                // reply, which also replaces the adapter set just below.
                final ListView lstEventvistos = (ListView) rootViewVistos.findViewById(R.id.lstEvent);
                lstEventvistos.setClickable(true);
                lstEventvistos.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        Consulta_events_desde_favorits(Llistat_events_vistos.get(position).Data[Dades_Comunitat_App.DATO_INT_NOM]);
                    }
                });

                // Until the first CONSULTA_VISTOS reply arrives, the list shows the shared event
                // list through an EventAdapter4 in VISTOS mode.
                lstEventvistos.setAdapter(adapter4 = new EventAdapter4(getActivity(), Llistat_events, EventAdapter4.VISTOS));
                nPositionVistos = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_VISTOS]);
                nPaisVistos = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_VISTOS]);
                spnPais = (Spinner) rootViewVistos.findViewById(R.id.spnPaisLlista);
                spnPais.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> pariant, View view, int i, long l) {
                        nPaisVistos = TornaCodePais(i);
                        HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_VISTOS] = "" + nPaisVistos;

                        Spinner edtHistorial = (Spinner) rootViewVistos.findViewById(R.id.spnLlista);
                        edtHistorial.setAdapter(new ComunitatsAdapter(getActivity(), nPaisVistos));
                        edtHistorial.setSelection(nPositionVistos);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                spnPais.setAdapter(new PaisosAdapter(getActivity()));
                Spinner edtComonitatsvistos = (Spinner) rootViewVistos.findViewById(R.id.spnLlista);
                edtComonitatsvistos.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                        nPositionVistos = i;
                        try {
                            Item_selected_spinner(CONSULTA_VISTOS);
                        } catch (Exception e) {
                            nPositionVistos = 0;
                            Item_selected_spinner(CONSULTA_VISTOS);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // Same zero-code rule as the list tab: the spinner index comes from the saved
                // code, and only the region adapter falls back to the numPais default.
                int nPosPaisVistos = TornaIndexFromPais(nPaisVistos);
                if (nPaisVistos == 0)
                    nPaisVistos = Integer.parseInt(getString(R.string.numPais));
                edtComonitatsvistos.setAdapter(new ComunitatsAdapter(getActivity(), nPaisVistos));
                spnPais.setSelection(nPosPaisVistos);


                rootView = rootViewVistos;
                break;
            case 5:
                // Tapping a result asks consulta_url for the event's link by name, so results open
                // in a viewer instead of DescripcioActivity. The filtered list wins when it has
                // entries, because the adapter on screen was then built from it.
                final ListView lstEventresults = (ListView) rootViewResults.findViewById(R.id.lstEvent);
                lstEventresults.setClickable(true);
                lstEventresults.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        if (Llistat_events_aux.size() > 0) {
                            consulta_url(Llistat_events_aux.get(position).Data[Dades_Comunitat_App.DATO_INT_NOM]);
                        }
                        else{
                            if (Llistat_events_resultats.size() > 0)
                                consulta_url(Llistat_events_resultats.get(position).Data[Dades_Comunitat_App.DATO_INT_NOM]);
                        }
                    }
                });
                final EditText edtSearch4 = (EditText) rootViewResults.findViewById(R.id.edtSearch);
                edtSearch4.setTag(edtSearch4);
                edtSearch4.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = "" + s;
                        Llistat_events_aux.clear();
                        EventAdapter4 adapterResults;
                        if (text.isEmpty()) {
                            adapterResults = new EventAdapter4(getActivity(), Llistat_events_resultats, EventAdapter4.RESULTATS);
                        } else {
                            // Like the list tab's search but over the results, matching name or
                            // city only; an empty box puts back an adapter over the whole results
                            // list.
                            for (int i = 0; i < Llistat_events_resultats.size(); i++) {
                                if (Llistat_events_resultats.get(i).Data[Dades_Comunitat_App.DATO_INT_NOM].toLowerCase().contains(text.toLowerCase()) ||
                                        Llistat_events_resultats.get(i).Data[Dades_Comunitat_App.DATO_INT_CIUTAT].toLowerCase().contains(text.toLowerCase()) )
                                    Llistat_events_aux.add(Llistat_events_resultats.get(i));
                            }
                             adapterResults = new EventAdapter4(getActivity(), Llistat_events_aux, EventAdapter4.RESULTATS);
                        }
                        ListView lstEvent = (ListView) rootViewResults.findViewById(R.id.lstEvent);

                        lstEvent.setAdapter(adapterResults);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // The saved position and country of the results tab come from element 0 and must
                // be whole-number strings.
                nPositionResultats = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_RESULTATS]);
                nPaisResultats = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_RESULTATS]);
                Spinner spnPaisLlistaResults = (Spinner) rootViewResults.findViewById(R.id.spnPaisLlista);
                spnPaisLlistaResults.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> pariant, View view, int i, long l) {
                        nPaisResultats = TornaCodePais(i);
                        HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_RESULTATS] = "" + nPaisResultats;

                        Spinner edtComuitatResults = (Spinner) rootViewResults.findViewById(R.id.spnLlista);
                        edtComuitatResults.setAdapter(new ComunitatsAdapter(getActivity(), nPaisResultats));
                        edtComuitatResults.setSelection(nPositionResultats);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                spnPaisLlistaResults.setAdapter(new PaisosAdapter(getActivity()));
                Spinner edtComonitatsResults = (Spinner) rootViewResults.findViewById(R.id.spnLlista);
                edtComonitatsResults.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                        nPositionResultats = i;
                        try {
                            Item_selected_spinner(CONSULTA_RESULTATS);
                        } catch (Exception e) {
                            nPositionResultats = 0;
                            Item_selected_spinner(CONSULTA_RESULTATS);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                int nPosPaisResultats = TornaIndexFromPais(nPaisResultats);
                if (nPaisResultats == 0)
                    nPaisResultats = Integer.parseInt(getString(R.string.numPais));
                edtComonitatsResults.setAdapter(new ComunitatsAdapter(getActivity(), nPaisResultats));
                spnPaisLlistaResults.setSelection(nPosPaisResultats);
                rootView = rootViewResults;
                break;

            case 4:
                // Same layout and flow as the most visited tab, fed by Consulta_likes and the
                // CONSULTA_LIKES reply.
                final ListView lstEventLikes = (ListView) rootViewLikes.findViewById(R.id.lstEvent);
                lstEventLikes.setClickable(true);
                lstEventLikes.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        Consulta_events_desde_favorits(Llistat_events_likes.get(position).Data[Dades_Comunitat_App.DATO_INT_NOM]);
                    }
                });


                nPositionLikes = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_LIKES]);
                nPaisLikes = Integer.parseInt(HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_LIKES]);
                Spinner spnPaisLlistaLikes = (Spinner) rootViewLikes.findViewById(R.id.spnPaisLlista);
                spnPaisLlistaLikes.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> pariant, View view, int i, long l) {
                        nPaisLikes = TornaCodePais(i);
                        HistorialList.get(0).Data[Dades_App.DATO_INT_NUM_PAIS_LIKES] = "" + nPaisLikes;

                        Spinner edtComuitatResults = (Spinner) rootViewLikes.findViewById(R.id.spnLlista);
                        edtComuitatResults.setAdapter(new ComunitatsAdapter(getActivity(), nPaisLikes));
                        edtComuitatResults.setSelection(nPositionLikes);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                spnPaisLlistaLikes.setAdapter(new PaisosAdapter(getActivity()));
                Spinner edtComonitatsLikes = (Spinner) rootViewLikes.findViewById(R.id.spnLlista);
                edtComonitatsLikes.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                        nPositionLikes = i;
                        try {
                            Item_selected_spinner(CONSULTA_LIKES);
                        } catch (Exception e) {
                            nPositionLikes = 0;
                            Item_selected_spinner(CONSULTA_LIKES);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                int nPosPaisLikes = TornaIndexFromPais(nPaisLikes);
                if (nPaisLikes == 0)
                    nPaisLikes = Integer.parseInt(getString(R.string.numPais));
                edtComonitatsLikes.setAdapter(new ComunitatsAdapter(getActivity(), nPaisLikes));
                spnPaisLlistaLikes.setSelection(nPosPaisLikes);
                rootView = rootViewLikes;
                break;
        }
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    // Reads the cached events file of the selected region; true asks for a reload from the server
    private boolean Actualitza_JSON(int CONSULTA) {
        // Chooses the tab's region position and country, turns that position into a file name
        // through the country's region array, and reads that name plus .json from the app files
        // directory. A missing or unreadable file returns true; if parsing the text or reading its
        // dia field raises JSONException, false is returned and the caller tries Utils.Llig_JSON;
        // any other readable content returns true.
        String ficFile = "";
        String nomFitxer = "";
        Calendar calendar = Calendar.getInstance();
        String[] Comunitats = getResources().getStringArray(R.array.ccaa_spain);
        int nposit = 0;
        int npais = 0;
        switch (CONSULTA) {
            // Any other CONSULTA value leaves both the position and the country at 0.
            case CONSULTA_EVENTS:
                nposit = npositionLlista;
                npais = nPaisLlista;
                break;
            case CONSULTA_LIKES:
                npais = nPaisLikes;
                nposit = nPositionLikes;
                break;
            case CONSULTA_MAP:
                nposit = npositionMapa;
                npais = nPaisMapa;
                break;
            case CONSULTA_VISTOS:
                nposit = nPositionVistos;
                npais = nPaisVistos;
                break;
            case CONSULTA_RESULTATS:
                nposit = nPositionResultats;
                npais = nPaisResultats;
                break;
        }
        // Picks the region-name array for the country; an unknown code keeps the Spanish array
        // loaded above, and case 500 selects that same array.
        switch (npais) {
            case ComunitatsAdapter.FRANÇA:
                Comunitats = getResources().getStringArray(R.array.ccaa_france);
                break;
            case ComunitatsAdapter.UNITED_KINGDOM:
                Comunitats = getResources().getStringArray(R.array.ccaa_uk);
                break;
            case ComunitatsAdapter.ALEMANYA:
                Comunitats = getResources().getStringArray(R.array.ccaa_germany);
                break;
            case ComunitatsAdapter.ITALIA:
                Comunitats = getResources().getStringArray(R.array.ccaa_italy);
                break;
            case 500:
                Comunitats = getResources().getStringArray(R.array.ccaa_spain);
                break;
            case ComunitatsAdapter.UNITED_STATES:
                Comunitats = getResources().getStringArray(R.array.ccaa_eeuu);
                break;
            // Spanish region names with accents or spaces are swapped for the plain forms used in
            // the file names; for example an entry containing Cataluña leads to the file
            // Cataluna.json. Other countries use their array entries unchanged.
            case ComunitatsAdapter.SPAIN:
                if (Comunitats[nposit].contains("Arag\u00f3n")) {
                    Comunitats[nposit] = "Aragon";
                } else if (Comunitats[nposit].contains("Andaluc\u00eda")) {
                    Comunitats[nposit] = "Andalucia";
                } else if (Comunitats[nposit].contains("Catalu\u00f1a")) {
                    Comunitats[nposit] = "Cataluna";
                } else if (Comunitats[nposit].contains("Pa\u00eds Vasco")) {
                    Comunitats[nposit] = "Pais_Vasco";
                } else if (Comunitats[nposit].contains("Castilla y Le\u00f3n")) {
                    Comunitats[nposit] = "Castilla y Leon";
                } else if (Comunitats[nposit].contains("Com. Valenciana")) {
                    Comunitats[nposit] = "Com.Valenciana";
                }
                break;
        }
        ficFile = getActivity().getFilesDir().toString();
        BufferedReader br = null;
        try {
            // The whole file is read line by line and rejoined with newline characters before
            // parsing.
            br = new BufferedReader(new FileReader(ficFile + "/" + Comunitats[nposit] + ".json"));

            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null) {
               nomFitxer = nomFitxer + sCurrentLine + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Actualitza_JSON", e.toString());
            return true;
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                Log.e("Actualitza_JSON", ex.toString());
                return true;
            }
        }
        // The file's dia value and today's day of the month are both logged; neither enters the
        // result.
        int Dia_datat = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            JSONObject jsonobj = new JSONObject(nomFitxer);
            int Dia_fitxer = Integer.valueOf(jsonobj.getString("dia"));
            Log.i("Actualitza_JSON", "" + Dia_fitxer);
            Log.i("Actualitza_JSON", "" + Dia_datat);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Actualitza_JSON", e.toString());
            return false;
        }
        return true;

    }

    /**
     * Receives every PostTask reply of this fragment; STAT is the code given to setStat and picks
     * the branch. Each branch parses resposta as JSON, fills one of the lists and either refreshes
     * a view or opens an activity, and the progress dialog is dismissed after the switch whenever
     * it exists.
     */
    @Override
    public void dades_rebudes(String resposta, int STAT) {
        int comunitatSelected = 0;
        int comunitatSelecEvent = 0;
        switch (STAT) {
            case CONSULTA_CLICK_EVENT:
                break;
            case CONSULTA_IMPRESSIO:
                break;
            case CONSULTA_EVENTS:
            case CONSULTA_MAP:

                // For both codes the region number compared with each record's comunitat field is
                // the tab's spinner position.
                switch (STAT) {
                    case CONSULTA_EVENTS:
                        if (nPaisLlista == ComunitatsAdapter.SPAIN)
                            comunitatSelecEvent = npositionLlista;
                        else
                            comunitatSelecEvent = npositionLlista;
                        break;
                    case CONSULTA_MAP:
                        if (nPaisMapa == ComunitatsAdapter.SPAIN)
                            comunitatSelecEvent = npositionMapa;
                        else
                            comunitatSelecEvent = npositionMapa;
                        break;
                }
                // Cleared before parsing, so a JSON or date error partway through keeps only the
                // upcoming events added before it.
                Llistat_events.clear();
                try {
                    JSONArray jsonarray = new JSONArray(resposta);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // Records of other regions in the reply are skipped.
                        comunitatSelected = Integer.parseInt(jsonobject.getString("comunitat"));

                        if (comunitatSelecEvent == comunitatSelected) {
                            Dades_Comunitat_App Entrada = new Dades_Comunitat_App();
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF] = jsonobject.getString("web");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_SRC] = jsonobject.getString("webURLimatge");
                            // Name and city arrive URL-encoded; decoding turns percent escapes
                            // back into characters and plus signs into spaces.
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM] = URLDecoder.decode(jsonobject.getString("nom"));
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_HORA] = jsonobject.getString("hora");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_CIUTAT] = URLDecoder.decode(jsonobject.getString("ciutat"));
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_COMUNITAT] = jsonobject.getString("comunitat");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_DISTANCIA] = jsonobject.getString("distancia");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_DESNIVELL] = jsonobject.getString("desnivell");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_ACTIU] = jsonobject.getString("Actiu");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA] = jsonobject.getString("data");
                            // Quote marks around the date are stripped before it is split.
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA] = Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA].replace("\"", "");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_ORGANITZACIO] = jsonobject.getString("organitzador");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_PREU] = jsonobject.getString("preu");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_WEB] = jsonobject.getString("web");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_CONTACTE] = jsonobject.getString("contacte");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_OBSERVACIO] = jsonobject.getString("Observa");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_INSCRIPCIO_ACTIVA] = jsonobject.getString("inscripcio");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF_INSCRIPCIO0] = jsonobject.getString("href_inscripcio");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_PREU_FINAL] = jsonobject.getString("preu_final");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_GESTIO] = jsonobject.getString("gestio");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_LATITUD] = jsonobject.getString("latitud");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_LONGITUD] = jsonobject.getString("longitud");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_VISITES] = jsonobject.getString("visites");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_ASSISTIRE] = jsonobject.getString("assitire");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_AGRADA] = jsonobject.getString("agrada");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_PUNTUACIO] = jsonobject.getString("puntuacio");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF_LLISTAT_INSCRITS] = jsonobject.getString("href_llistat_inscrits");
                            // The date is split at its two slashes into day, month and year, with
                            // any newline removed from the year; for a date beginning 5/6/, DIA is
                            // 5, MES is 6 and ANY holds the rest.
                            String sDate = Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA];
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_DIA] = sDate.substring(0, sDate.indexOf("/")).replace("", "");
                            sDate = sDate.substring(sDate.indexOf("/") + 1);
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_MES] = sDate.substring(0, sDate.indexOf("/"));
                            sDate = sDate.substring(sDate.indexOf("/") + 1);
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_ANY] = sDate.replace("\n", "");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_FONT] = "5";
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM_MODALITAT0] = jsonobject.getString("modalitat");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_INDEX_INSCRIPCIO] = "1";
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_INDEX] = jsonobject.getString("id");

                            Entrada.Data[Dades_Comunitat_App.DATO_INT_ORDRE] =jsonobject.getString("ordre");
                            String sDate1 = jsonobject.getString("data");

                            Log.d(TAG, "sDate1 " + sDate1);
                            // The date parses to midnight at the start of that day in the device
                            // time zone, so an event dated today is already earlier than now and
                            // is left out by the test below.
                            Date fecha1 = new SimpleDateFormat("dd/MM/yyyy").parse(sDate1);
                            Date datanow = new Date();
                            Log.d(TAG, "date1.getTime() " + fecha1.getTime() + ">datenow.getTime() " + datanow.getTime() + ">");

                            // Only upcoming events are listed
                            if (fecha1.getTime() > datanow.getTime() ) {
                                Llistat_events.add(Entrada);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG , "Error parsing data " + e.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // rootViewLlista is set only for section 1, so on the list tab the reply refreshes
                // the list and reports through registre, and on any other tab the map is redrawn.
                if (rootViewLlista!=null) {
                    Refresca_Llista();
                    registre();
                }else
                    refresca_mapa();
                break;
            case CONSULTA_URL:
                // The reply is a link with spaces removed and three percent escapes turned back;
                // for example a%3Fb%3Dc becomes a?b=c. If no activity can open it, a toast with
                // R.string.InfoNoDisponible appears.
                resposta = resposta.replace(" ", "");
                resposta = resposta.replace("%3F", "?");
                resposta = resposta.replace("%3D", "=");
                resposta = resposta.replace("%26", "&");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resposta));
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(getContext(), getString(R.string.InfoNoDisponible), Toast.LENGTH_LONG).show();
                }
                break;
            case CONSULTA_VISTOS:
                // The visited list is created on the first reply and reused afterwards; each entry
                // keeps only name, the visites value in slot 32, image and link, and the list view
                // gets a new adapter even when parsing failed.
                if (Llistat_events_vistos == null) {
                    Llistat_events_vistos = new ArrayList<Dades_Comunitat_App>();
                } else
                    Llistat_events_vistos.clear();
                try {
                    JSONArray jsonarray = new JSONArray(resposta);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        Dades_Comunitat_App Entrada = new Dades_Comunitat_App();
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM] = jsonobject.getString("nom");
                        Entrada.Data[32] = jsonobject.getString("visites");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_SRC] = jsonobject.getString("webURLimatge");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF] = jsonobject.getString("web");
                        Llistat_events_vistos.add(Entrada);
                        if (i>MAX_VISTOS)
                            break;
                    }
                } catch (JSONException e) {
                    Log.e("Consulta_vistos", "Error parsing data " + e.toString());
                }
                EventAdapter4 adaptervistos = new EventAdapter4(getActivity(), Llistat_events_vistos, EventAdapter4.VISTOS);
                ListView lstEventVistos = (ListView) rootViewVistos.findViewById(R.id.lstEvent);
                lstEventVistos.setAdapter(adaptervistos);
                break;
            case CONSULTA_LIKES:
                // Same as the visited branch, with the agrada value in slot 31 and the adapter in
                // AGRADA mode.
                if (Llistat_events_likes == null) {
                    Llistat_events_likes = new ArrayList<Dades_Comunitat_App>();
                } else
                    Llistat_events_likes.clear();
                try {
                    JSONArray jsonarray = new JSONArray(resposta);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        Dades_Comunitat_App Entrada = new Dades_Comunitat_App();
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM] = jsonobject.getString("nom");
                        Entrada.Data[31] = jsonobject.getString("agrada");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_SRC] = jsonobject.getString("webURLimatge");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF] = jsonobject.getString("web");
                        Llistat_events_likes.add(Entrada);
                        if (i>MAX_VISTOS)
                            break;
                    }
                } catch (JSONException e) {
                    Log.e("Consulta_vistos", "Error parsing data " + e.toString());
                }
                EventAdapter4 adapterlikes = new EventAdapter4(getActivity(), Llistat_events_likes, EventAdapter4.AGRADA);
                ListView lstEventLikes = (ListView) rootViewLikes.findViewById(R.id.lstEvent);
                lstEventLikes.setAdapter(adapterlikes);
                break;

            case CONSULTA_RESULTATS:
                if (Llistat_events_resultats == null) {
                    Llistat_events_resultats = new ArrayList<Dades_Comunitat_App>();
                } else
                    Llistat_events_resultats.clear();
                // Each record is read in its own try, so a record missing a field is skipped and
                // the rest still load. The ordre value goes into the INDEX slot here, while the
                // other parsers store id there.
                try {
                    JSONArray jsonarray = new JSONArray(resposta);
                    Log.e("Recupera_events_server", "" + jsonarray.length());
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        Log.e("Recupera_events_server", jsonarray.getJSONObject(i).toString() );

                        Dades_Comunitat_App Entrada = new Dades_Comunitat_App();
                        try {
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM] = URLDecoder.decode(jsonobject.getString("nom"));
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_INDEX] = jsonobject.getString("ordre");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_CIUTAT] = URLDecoder.decode(jsonobject.getString("ciutat"));
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_SRC] = jsonobject.getString("webURLimatge");
                            Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF] = jsonobject.getString("web");
                            Llistat_events_resultats.add(Entrada);
                        }catch (Exception ex){}
                    }
                } catch (JSONException e) {
                    Log.e("Recupera_events_server", "Error parsing data " + e.toString());
                }
                EventAdapter4 adapterResults = new EventAdapter4(getActivity(), Llistat_events_resultats, EventAdapter4.RESULTATS);
                ListView lstEventResults = (ListView) rootViewResults.findViewById(R.id.lstEvent);
                lstEventResults.setAdapter(adapterResults);
                break;

            // Only the first element is used: its two URLs go to AnunciActivity as extras. An
            // empty array or a missing field is logged and nothing opens.
            case CONSULTA_ANUNCI:
                TAG = "CONSULTA_ANUNCI";
                try {
                    JSONArray jsonarray = new JSONArray(resposta);
                    Log.e(TAG, "" + jsonarray.length());

                    JSONObject jsonobject = jsonarray.getJSONObject(0);
                    String url_cartell = jsonobject.getString("url_cartell");
                    String url_info = jsonobject.getString("url_info");
                    Intent intent = new Intent(getContext(), AnunciActivity.class);
                    intent.putExtra("URL_CARTELL", url_cartell);
                    intent.putExtra("URL_INFO", url_info);
                    startActivityForResult(intent, 0);
                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing data " + e.toString());

                }
                break;
            // Last step of the chain started by registre: the reply is not read, the dialog closes
            // and Recupera_anunci asks for the ad, whose CONSULTA_ANUNCI reply opens
            // AnunciActivity.
            case CONSULTA_REGISTRE:
                pd.dismiss();
                Recupera_anunci();
                break;
            // Every record in the reply is parsed, but only the first opens in DescripcioActivity.
            // Uri.decode runs before Decode_Html, so entities hidden behind percent escapes are
            // also replaced.
            case CONSULTA_DESDE_FAVORITS:
                TAG = "CONSULTA_DESDE_FAVORITS";
                Llistat_events_desde_favorits.clear();
                try {
                    JSONArray jsonarray = new JSONArray(resposta);
                    Log.e(TAG, "" + jsonarray.length());
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        int fitxercomunitat = Integer.parseInt(jsonobject.getString("comunitat"));

                        Dades_Comunitat_App Entrada = new Dades_Comunitat_App();
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF] = jsonobject.getString("web");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_SRC] = jsonobject.getString("webURLimatge");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM] = Decode_Html(Uri.decode(jsonobject.getString("nom")) );
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_HORA] = jsonobject.getString("hora");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_CIUTAT] = Decode_Html(Uri.decode(jsonobject.getString("ciutat")));
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_COMUNITAT] = jsonobject.getString("comunitat");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_DISTANCIA] = jsonobject.getString("distancia");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_DESNIVELL] = jsonobject.getString("desnivell");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_ACTIU] = jsonobject.getString("Actiu");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA] = jsonobject.getString("data");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA] = Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA].replace("\"", "");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_ORGANITZACIO] = jsonobject.getString("organitzador");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_PREU] = jsonobject.getString("preu");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_WEB] = jsonobject.getString("web");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_CONTACTE] = jsonobject.getString("contacte");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_OBSERVACIO] = jsonobject.getString("Observa");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_INSCRIPCIO_ACTIVA] = jsonobject.getString("inscripcio");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF_INSCRIPCIO0] = jsonobject.getString("href_inscripcio");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_PREU_FINAL] = jsonobject.getString("preu_final");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_GESTIO] = jsonobject.getString("gestio");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_LATITUD] = jsonobject.getString("latitud");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_LONGITUD] = jsonobject.getString("longitud");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF_LLISTAT_INSCRITS] = jsonobject.getString("href_llistat_inscrits");
                        String sDate = Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA];
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_DIA] = sDate.substring(0, sDate.indexOf("/")).replace(" ", "");
                        sDate = sDate.substring(sDate.indexOf("/") + 1);
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_MES] = sDate.substring(0, sDate.indexOf("/"));
                        sDate = sDate.substring(sDate.indexOf("/") + 1);
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_ANY] = sDate.replace("\n", "");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_FONT] = "5";
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM_MODALITAT0] = jsonobject.getString("modalitat");
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_INDEX_INSCRIPCIO] = "1";
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_INDEX] = jsonobject.getString("id");
                        // Approximate day number of the event, used as ordering key
                        int nMes = Integer.parseInt(Entrada.Data[Dades_Comunitat_App.DATO_INT_MES]);
                        int nDia = Integer.parseInt(Entrada.Data[Dades_Comunitat_App.DATO_INT_DIA]);
                        // For month 3, day 14 and a year 2 above the subtracted constant: 3 * 30 +
                        // 14 + 2 * 365 = 834. Every month counts as 30 days, so the value only
                        // approximates a real day count.
                        int days = nMes*30+nDia+(Integer.parseInt(Entrada.Data[Dades_Comunitat_App.DATO_INT_ANY].replace("\n",""))-2017)*365;
                        Entrada.Data[Dades_Comunitat_App.DATO_INT_ORDRE] = days + "";
                        Llistat_events_desde_favorits.add(Entrada);
                        Log.e(TAG, "" + Llistat_events_desde_favorits.size());
                    }
                    // With no record found, the name kept in nom_event_favorits goes to
                    // consulta_url, so the event's link opens instead.
                    if (Llistat_events_desde_favorits.size() > 0) {
                        Intent intent = new Intent(getContext(), DescripcioActivity.class);
                        intent.putExtra("EVENT", Llistat_events_desde_favorits.get(0));
                        startActivityForResult(intent, 0);
                    }
                    else
                        consulta_url(nom_event_favorits);

                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing data " + e.toString());
                    // A reply that is not a JSON array but contains the text null gets the same
                    // fallback to consulta_url.
                    if ( resposta.contains("null")) consulta_url(nom_event_favorits);
                }

                break;
            // Handles the event id passed at start-up: only the first record is used and opened
            // directly, and it is also appended to Llistat_events_desde_favorits without that list
            // being cleared first.
            case CONSULTA_EVENT_INICI:
                TAG = "CONSULTA_EVENT_INICI";
                try {
                    JSONArray jsonarray = new JSONArray(resposta);
                    Log.e(TAG, "" + jsonarray.length());
                    int i = 0;
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    Dades_Comunitat_App Entrada = new Dades_Comunitat_App();
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF] = jsonobject.getString("web");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_SRC] = jsonobject.getString("webURLimatge");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM] = Decode_Html(Uri.decode(jsonobject.getString("nom")) );
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_HORA] = jsonobject.getString("hora");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_CIUTAT] = Decode_Html(Uri.decode(jsonobject.getString("ciutat")));
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_COMUNITAT] = jsonobject.getString("comunitat");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_DISTANCIA] = jsonobject.getString("distancia");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_DESNIVELL] = jsonobject.getString("desnivell");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_ACTIU] = jsonobject.getString("Actiu");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA] = jsonobject.getString("data");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA] = Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA].replace("\"", "");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_ORGANITZACIO] = jsonobject.getString("organitzador");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_PREU] = jsonobject.getString("preu");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_WEB] = jsonobject.getString("web");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_CONTACTE] = jsonobject.getString("contacte");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_OBSERVACIO] = jsonobject.getString("Observa");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_INSCRIPCIO_ACTIVA] = jsonobject.getString("inscripcio");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF_INSCRIPCIO0] = jsonobject.getString("href_inscripcio");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_PREU_FINAL] = jsonobject.getString("preu_final");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_GESTIO] = jsonobject.getString("gestio");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_LATITUD] = jsonobject.getString("latitud");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_LONGITUD] = jsonobject.getString("longitud");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_PUNTUACIO] = jsonobject.getString("puntuacio");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_HREF_LLISTAT_INSCRITS] = jsonobject.getString("href_llistat_inscrits");
                    String sDate = Entrada.Data[Dades_Comunitat_App.DATO_INT_DATA];
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_DIA] = sDate.substring(0, sDate.indexOf("/")).replace(" ", "");
                    sDate = sDate.substring(sDate.indexOf("/") + 1);
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_MES] = sDate.substring(0, sDate.indexOf("/"));
                    sDate = sDate.substring(sDate.indexOf("/") + 1);
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_ANY] = sDate.replace("\n", "");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_FONT] = "5";
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_NOM_MODALITAT0] = jsonobject.getString("modalitat");
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_INDEX_INSCRIPCIO] = "1";
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_INDEX] = jsonobject.getString("id");

                    int nMes = Integer.parseInt(Entrada.Data[Dades_Comunitat_App.DATO_INT_MES]);
                    int nDia = Integer.parseInt(Entrada.Data[Dades_Comunitat_App.DATO_INT_DIA]);
                    int days = nMes*30+nDia+(Integer.parseInt(Entrada.Data[Dades_Comunitat_App.DATO_INT_ANY].replace("\n",""))-2017)*365;
                    Entrada.Data[Dades_Comunitat_App.DATO_INT_ORDRE] = days + "";
                    Llistat_events_desde_favorits.add(Entrada);
                    Log.e(TAG, "" + Llistat_events_desde_favorits.size());
                    Intent intent = new Intent(getContext(), DescripcioActivity.class);
                    intent.putExtra("EVENT", Entrada);
                    startActivityForResult(intent, 0);

                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing data " + e.toString());
                    if ( resposta.contains("null")) consulta_url(nom_event_favorits);
                }

                break;
        }
        // pd stays null until Item_selected_spinner first runs, as when the start-up event reply
        // arrives before any region was picked, hence the check.
        if (pd != null)
            pd.dismiss();
    }

    @Override
    public void dades_rebudes(String resposta, int STAT, EventAdapter2.ViewHolder holder) {
    }

    @Override
    public void dades_rebudes(String resposta, int STAT, EventAdapter4.ViewHolder holder) {
    }

    /**
     * Posts the selected region under the key comunitat to the event service and tags the task
     * with CONSULTA so the reply returns to the matching branch of dades_rebudes. CONSULTA_EVENTS
     * sends the list tab's position; every other code sends the map tab's. The progress dialog
     * must already exist, since it is configured and shown here without a check.
     */
    private void Recupera_events_server(int CONSULTA) {
        TAG = "Recupera_events_server";
        String php = "https://service.example/curses_populars/recupera_event.php";
        // The dialog cannot be cancelled and switches to the reading layout while the request
        // runs; dades_rebudes dismisses it.
        pd.setCancelable(false);
        pd.setContentView(R.layout.custom_progressdialog_llegint);
        pd.show();
        Log.d(TAG, "" + npositionMapa);
        String comunitat = "";
        switch (CONSULTA) {
            case CONSULTA_EVENTS:
                if (nPaisLlista == ComunitatsAdapter.SPAIN)
                    comunitat = "" + (npositionLlista);
                else
                    comunitat = "" + (npositionLlista);
                break;
            default:
                if (nPaisMapa == ComunitatsAdapter.SPAIN)
                    comunitat = "" + (npositionMapa);
                else {
                    comunitat = "" + (npositionMapa);
                }

                break;
        }
        // The array holds the URL followed by key and value pairs, the form every request in this
        // class uses.
        PostTask pss = new PostTask(this);
        String[] urls = {php, "comunitat", comunitat};
        pss.setStat(CONSULTA);
        pss.execute(urls);

    }

    /**
     * Saves the freshly loaded list to the cache under the list's region and country, so the next
     * selection of that region can be served by Utils.Llig_JSON, then shows the list and a toast
     * with the number of events.
     */
    private void Refresca_Llista() {
        Utilitats.Guarda_JSON(getActivity().getApplication(), npositionLlista, nPaisLlista, Llistat_events);
        ListView lstEvent = (ListView) rootViewLlista.findViewById(R.id.lstEvent);
        adapter = new EventAdapter2(getActivity(), Llistat_events);
        adapter.setComunitat(npositionLlista);
        lstEvent.setAdapter(adapter);
        Toast.makeText(getContext(), Llistat_events.size() + " " + getString(R.string.mnu_events), Toast.LENGTH_LONG).show();
    }

    /**
     * Loads whatever the active tab needs after a region change. For the list and the map the
     * order is the check through Actualitza_JSON, then the local copy through Llig_JSON, then the
     * server when either step asks for it; the visited, liked and results tabs send a request each
     * time.
     */
    private void Item_selected_spinner(int CONSULTA) {
        if (pd == null)
            pd = new ProgressDialog(getActivity(), R.style.TransparentProgressDialog);
        // Emptied first so that a cache or server load never adds to events from the previous
        // region, and no filtered list of it is left behind.
        Llistat_events.clear();
        Llistat_events_aux.clear();

        switch (CONSULTA) {
            case CONSULTA_EVENTS:
                // The new position is stored in element 0 before loading, so the save at the end
                // of the method writes it.
                HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_LLISTA] = "" + npositionLlista;
                // true from Actualitza_JSON goes straight to the server; false tries the local
                // copy, and a failed read of that also falls back to the server.
                if (Actualitza_JSON(CONSULTA) == true) {
                    pd.setContentView(R.layout.custom_progressdialog);
                    pd.show();
                    Recupera_events_server(CONSULTA);
                }else{
                    if (Utilitats.Llig_JSON(getActivity().getApplication(), npositionLlista, nPaisLlista, Llistat_events) == R.string.ResultOk) {
                        ListView lstEvent = (ListView) rootViewLlista.findViewById(R.id.lstEvent);
                        adapter = new EventAdapter2(getActivity(), Llistat_events);
                        adapter.setComunitat(npositionLlista);
                        lstEvent.setAdapter(adapter);
                        // On this cache path registre is called here; on the server path
                        // dades_rebudes calls it after the reply.
                        registre();
                    }else {
                        pd.setContentView(R.layout.custom_progressdialog);
                        pd.show();
                        Recupera_events_server(CONSULTA);
                    }
                }
                break;
            case CONSULTA_VISTOS:
                if (pd == null)
                    pd = new ProgressDialog(getActivity(), R.style.TransparentProgressDialog);
                pd.setCancelable(false);
                pd.setContentView(R.layout.custom_progressdialog);
                // These tabs have no cache; the dialog is configured here but not shown, and the
                // reply branch dismisses it.
                Consulta_vistos();
                HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_VISTOS] = "" + nPositionVistos;
                break;
            case CONSULTA_RESULTATS:
                if (pd == null)
                    pd = new ProgressDialog(getActivity(), R.style.TransparentProgressDialog);
                pd.setCancelable(false);
                pd.setContentView(R.layout.custom_progressdialog);
                consulta_resultats();
                HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_RESULTATS] = "" + nPositionResultats;
                break;
            case CONSULTA_LIKES:
                if (pd == null)
                    pd = new ProgressDialog(getActivity(), R.style.TransparentProgressDialog);
                pd.setCancelable(false);
                pd.setContentView(R.layout.custom_progressdialog);
                Consulta_likes();
                HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_LIKES] = "" + nPositionLikes;
                break;
            case CONSULTA_MAP:
                HistorialList.get(0).Data[Dades_App.DATO_INT_COMUNITAT_MAPA] = "" + npositionMapa;
                if (Actualitza_JSON(CONSULTA) == true) {
                    pd.setContentView(R.layout.custom_progressdialog);
                    pd.show();
                    Recupera_events_server(CONSULTA);
                } else {
                    // Events read from the local copy are drawn at once and the dialog is
                    // dismissed.
                    if (Utilitats.Llig_JSON(getActivity().getApplication(), npositionMapa, nPaisMapa, Llistat_events) == R.string.ResultOk) {
                        refresca_mapa();
                        pd.dismiss();
                        // Returning here skips the GuardaDadesApp call at the end, so on this path
                        // the new map position stays in memory until a later save.
                        return;
                    } else {
                        pd.setContentView(R.layout.custom_progressdialog);
                        pd.show();
                        Recupera_events_server(CONSULTA);
                    }
                }
                break;
        }
        // Writes the whole HistorialList to dades_App.xml, which case 1 of refreshView reads back
        // through cargarDadesApp.
        Utilitats.GuardaDadesApp(getActivity(), "dades_App.xml", "dades", HistorialList);

    }

    /**
     * Redraws the map from Llistat_events: a marker for each event with usable coordinates, titled
     * with its date and tagged with the event, then the click handlers, then a camera move to the
     * last marked event at zoom 8, and finally a cache write of the list.
     */
    private void refresca_mapa() {
        double latitud = 0;
        double longitud = 0;
        int nDarrerEvent = 0;
        int i=0;
        // Nothing is drawn while the map is not ready yet. The earlier markers and the events
        // listed under the map go first, so an empty event list leaves both empty.
        if (map == null)
            return;
        map.clear();
        ((LinearLayout) rootViewMapa.findViewById(R.id.LytEvents)).removeAllViews();
        if  (Llistat_events.size() == 0)
            return;
        for (i = 0; i < Llistat_events.size(); i++) {
            // Coordinates of 0 or the text null count as missing; a value that still fails to
            // parse is skipped by the empty catch, so that event gets no marker.
            if (!Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_LATITUD].equals("0")
                    && !Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_LONGITUD].equals("0") && !Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_LATITUD].equals("null")
                    && !Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_LONGITUD].equals("null")) {
                try {
                    latitud = Double.parseDouble(Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_LATITUD]);
                    longitud = Double.parseDouble(Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_LONGITUD]);
                    Marker mk = map.addMarker(new MarkerOptions().position(new LatLng(latitud, longitud))
                                    .title(Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_DATA]));
                    mk.setTag(Llistat_events.get(i));
                    // Remembers the last event that received a marker; if none did, it stays 0 and
                    // the camera move below tries event 0, whose failure is caught and logged.
                    nDarrerEvent = i;
                }catch (Exception ex){}
            }
        }
        // Tapping an info window puts the tagged event at the front of the stored list of opened
        // events and opens its description; the list is saved after the activity is started.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                ArrayList<Dades_Comunitat_App> LlistaDINS = new ArrayList<Dades_Comunitat_App>();
                Utils Utilitats = new Utils();
                Utilitats.Llig_JSON(getActivity().getApplication(), LlistaDINS);
                Dades_Comunitat_App dadesComunitatApp = (Dades_Comunitat_App) marker.getTag();
                LlistaDINS.add(0, dadesComunitatApp);
                try {
                    Intent intent = new Intent(getContext(), DescripcioActivity.class);
                    intent.putExtra("EVENT", dadesComunitatApp);
                    startActivityForResult(intent, 0);
                } catch (Exception ex) {
                    Toast.makeText(getContext(), getString(R.string.InfoNoDisponible), Toast.LENGTH_LONG).show();
                }
                Utilitats.Guarda_JSON(getActivity().getApplication(), LlistaDINS);

            }
        });


        // Info windows are drawn by CustomWindowAdapter instead of the default layout.
        map.setInfoWindowAdapter(new CustomWindowAdapter(getActivity().getLayoutInflater(), getActivity().getApplicationContext()));
        // Returning true from this listener takes over the default marker handling, so the info
        // window is opened here, and again 200 ms later through a Handler, while the list below
        // the map is rebuilt.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();

                final android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        marker.showInfoWindow();
                    }
                }, 200);

                // Shows up to three events of the same town below the map
                Llistat_events_aux.clear();
                Dades_Comunitat_App EventClicad = (Dades_Comunitat_App) marker.getTag();
                for (int i = 0; i < Llistat_events.size(); i++) {
                    if (Llistat_events.get(i).Data[Dades_Comunitat_App.DATO_INT_CIUTAT].toLowerCase().contains(EventClicad.Data[Dades_Comunitat_App.DATO_INT_CIUTAT].toLowerCase())) {
                        Llistat_events_aux.add(Llistat_events.get(i));
                        // The tapped event matches its own city, so the list holds it plus at most
                        // two others; the loop stops when the third match is added. Matching is a
                        // case-insensitive substring test, so a city name contained in a longer
                        // one also matches.
                        if (Llistat_events_aux.size() > 2) {
                            break;
                        }
                    }
                }

                EventAdapter2 adapter = new EventAdapter2(getActivity(), Llistat_events_aux);

                LinearLayout LytEventEmergente = (LinearLayout) rootViewMapa.findViewById(R.id.LytEvents);


                LytEventEmergente.removeAllViews();
                // A new ListView replaces the previous one on each marker tap, since the layout is
                // emptied just before.
                final ListView lstEventPinchado = new ListView(getContext());
                LytEventEmergente.addView(lstEventPinchado);


                lstEventPinchado.setClickable(true);
                lstEventPinchado.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        // Same recording of opened events as the list tab, preferring the marker's
                        // city list, which is what this adapter was built from.
                        ArrayList<Dades_Comunitat_App> LlistaDINS = new ArrayList<Dades_Comunitat_App>();
                        Utilitats.Llig_JSON(getActivity().getApplication(), LlistaDINS);
                        if (Llistat_events_aux.size() > 0) {
                            LlistaDINS.add(0, Llistat_events_aux.get(position));
                            Utilitats.Guarda_JSON(getActivity().getApplication(), LlistaDINS);
                            try {
                                Log.d("setOnItemClickListener", position + " " + Llistat_events_aux.size());
                                Log.d("setOnItemClickListener", "" + Llistat_events_aux.get(position).Data[Dades_Comunitat_App.DATO_INT_WEB]);
                                Intent intent = new Intent(getContext(), DescripcioActivity.class);
                                intent.putExtra("EVENT", Llistat_events_aux.get(position));
                                startActivityForResult(intent, 0);
                            } catch (Exception ex) {
                                Toast.makeText(getContext(), getString(R.string.InfoNoDisponible), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (Llistat_events.size() > 0) {
                                LlistaDINS.add(0, Llistat_events.get(position));
                                Utilitats.Guarda_JSON(getActivity().getApplication(), LlistaDINS);
                                try {
                                    Log.d("setOnItemClickListener", position + " " + Llistat_events.size());
                                    Log.d("setOnItemClickListener", "" + Llistat_events.get(position).Data[Dades_Comunitat_App.DATO_INT_WEB]);
                                    Intent intent = new Intent(getContext(), DescripcioActivity.class);
                                    intent.putExtra("EVENT", Llistat_events.get(position));
                                    startActivityForResult(intent, 0);
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), getString(R.string.InfoNoDisponible), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        Utilitats.Guarda_JSON(getActivity().getApplication(), LlistaDINS);


                    }
                });

                lstEventPinchado.setAdapter(adapter);


                return true;
            }
        });

         // Event 0 exists here because an empty list returned earlier.
         Log.d("refresca_mapa", "comen\u00e1 ..." + Llistat_events.get(0).Data[Dades_Comunitat_App.DATO_INT_LATITUD] );

        try {
            double lat = Double.parseDouble(Llistat_events.get(nDarrerEvent).Data[Dades_Comunitat_App.DATO_INT_LATITUD]);
            double lon = Double.parseDouble(Llistat_events.get(nDarrerEvent).Data[Dades_Comunitat_App.DATO_INT_LONGITUD]);
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 8));
        }catch (Exception ex){
            Log.e("refresca_mapa", "comen\u00e1 ...");
        }
        // The drawn list is cached under the map's region and country, so the next selection of
        // that region can be served by Llig_JSON.
        Utilitats.Guarda_JSON(getActivity().getApplication(), npositionMapa, nPaisMapa, Llistat_events);
    }

    /**
     * Turns the HTML entities that occur in names and cities into characters through a chain of
     * literal replacements; entities not listed stay as they are. For example Caf&eacute; becomes
     * Café.
     */
    private String Decode_Html(String cadena) {


        // This combined sequence has to be replaced before the lone "&Agrave;" further down.
        // Otherwise it would turn into "À &ndash;" and the dash entity would be left undecoded.
        cadena = cadena.replace("&Agrave; &ndash;", "\u00c0 -");
        cadena = cadena.replace("&Ccedil;", "\u00c7");
        cadena = cadena.replace("&Ccedil;", "\u00c7");
        cadena = cadena.replace("&Aacute;", "\u00c1");
        cadena = cadena.replace("&Acirc;", "\u00c2");
        cadena = cadena.replace("&Atilde;", "\u00c3");
        cadena = cadena.replace("&Eacute;", "\u00c9");
        cadena = cadena.replace("&Ecirc;", "\u00ca");
        cadena = cadena.replace("&egrave;", "\u00e8");
        cadena = cadena.replace("&Egrave;", "\u00c8");
        cadena = cadena.replace("&Iacute;", "\u00cd");
        cadena = cadena.replace("&Ocirc;", "\u00d4");
        cadena = cadena.replace("&Otilde;", "\u00d5");
        cadena = cadena.replace("&Oacute;", "\u00d3");
        cadena = cadena.replace("&Uacute;", "\u00da");
        cadena = cadena.replace("&aacute;", "\u00e1");
        cadena = cadena.replace("&agrave;", "\u00e0");
        cadena = cadena.replace("&Agrave;", "\u00c0");
        cadena = cadena.replace("&ntilde;", "\u00f1");
        cadena = cadena.replace("&acirc;", "\u00e2");
        cadena = cadena.replace("&atilde;", "\u00e3");
        cadena = cadena.replace("&eacute;", "\u00e9");
        cadena = cadena.replace("&ecirc;", "\u00ea");
        cadena = cadena.replace("&iacute;", "\u00ed");
        cadena = cadena.replace("&ocirc;", "\u00f4");
        cadena = cadena.replace("&otilde;", "\u00f5");
        cadena = cadena.replace("&oacute;", "\u00f3");
        cadena = cadena.replace("&ograve;", "\u00f2");
        cadena = cadena.replace("&Ograve;", "\u00d2");
        cadena = cadena.replace("&uacute;", "\u00fa");
        // These handle a capital vowel followed by an escaped combining acute accent written as
        // &amp;#769;, giving the matching accented capital; for example E&amp;#769; becomes É.
        cadena = cadena.replace("E&amp;#769;", "\u00c9");
        cadena = cadena.replace("A&amp;#769;", "\u00c1");
        cadena = cadena.replace("O&amp;#769;", "\u00d3");
        cadena = cadena.replace("I&amp;#769;", "\u00cd");
        cadena = cadena.replace("U&amp;#769;", "\u00da");
        // &#039; becomes a plain apostrophe.
        cadena = cadena.replace("&#039;", "'");





        return cadena;
    }

    /**
     * Stores the map and draws the events already in Llistat_events, which covers a region load
     * that finished before the map was ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (map != null) {


            refresca_mapa();

        }
    }


    /**
     * Asks the link service for an event's link by name and country; the CONSULTA_URL reply opens
     * it. Apostrophes are removed from the name first, and the country string comes from
     * R.string.datPais.
     */
    private void consulta_url(String event) {
        event = event.replace("'", "");
        final String phpUrl = "https://service.example/curses_populars/consulta_url.php";
        PostTask pss = new PostTask(this);
        pss.setStat(CONSULTA_URL);
        String[] urls = {phpUrl, "event", event, "pais", getString(R.string.datPais)};

        pss.execute(urls);

    }

    /**
     * Requests the most visited events of a region. For Spain the region position is sent as it
     * is; for other countries the country code is added to the position, so code C with position 3
     * sends C + 3.
     */
    public void Consulta_vistos() {
        final String phpUrl = "https://service.example/curses_populars/consulta_vistos.php";
        PostTask pss = new PostTask(this);
        pss.setStat(CONSULTA_VISTOS);
        String comunitat = "";
        int nComunitat = 0;
        if (nPaisVistos == ComunitatsAdapter.SPAIN)
            nComunitat = nPositionVistos;
        else
            nComunitat = nPaisVistos + nPositionVistos;
        comunitat = nComunitat + "";
        String[] urls = {phpUrl, "comunitat", comunitat};
        pss.execute(urls);

    }

    /**
     * Same numbering as Consulta_vistos, for the most liked events; the reply fills
     * Llistat_events_likes.
     */
    public void Consulta_likes() {
        final String phpUrl = "https://service.example/curses_populars/consulta_likes.php";
        PostTask pss = new PostTask(this);
        pss.setStat(CONSULTA_LIKES);
        String comunitat = "";
        int nComunitat = 0;
        if (nPaisLikes == ComunitatsAdapter.SPAIN)
            nComunitat = nPositionLikes;
        else
            nComunitat = nPaisLikes + nPositionLikes;
        comunitat = nComunitat + "";
        String[] urls = {phpUrl, "comunitat", comunitat};
        pss.execute(urls);

    }
    /**
     * Looks an event up by name for the visited and liked tabs; the name is also kept in
     * nom_event_favorits for the fallback to consulta_url when nothing is found.
     */
    public void Consulta_events_desde_favorits(String nom_event) {
        final String phpUrl = "https://service.example/curses_populars/recupera_event_desde_favorits.php";
        PostTask pss = new PostTask(this);
        pss.setStat(CONSULTA_DESDE_FAVORITS);
        String[] urls = {phpUrl, "nom", nom_event};
        pss.execute(urls);
        nom_event_favorits = nom_event;
    }

    /**
     * Requests results for the region, with ordre derived from today's date as day + 30 * month +
     * 365, so day 14 of month 3 gives 14 + 90 + 365 = 469. The region number follows the same rule
     * as Consulta_vistos.
     */
    private void consulta_resultats() {
       final String phpUrl =   "http://service.example/curses_populars/consulta_events_resultat.php";
        PostTask pss = new PostTask(this);
        pss.setStat(CONSULTA_RESULTATS);
        Calendar calendarSYS = Calendar.getInstance();
        int sys_mont = calendarSYS.get(Calendar.MONTH)+1;
        int sys_day = calendarSYS.get(Calendar.DATE);
        int dia = sys_day+30*sys_mont+365;
        String comunitat = "";
        int nComunitat = 0;
        if (nPaisResultats == ComunitatsAdapter.SPAIN)
             nComunitat = nPositionResultats;
        else
             nComunitat = nPaisResultats + nPositionResultats;
        comunitat = nComunitat  + "";
        String[] urls = {phpUrl, "ordre", dia + "", "comunitat", comunitat};
        pss.execute(urls);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Asks for the ad of the list's region. dia is year + 30 * month + day, so month 3 and day 14
     * add 104 to the year number; versio is sent as 0.
     */
    private void Recupera_anunci() {
        TAG = "Recupera_anunci";

        String php = "https://service.example/curses_populars/recupera_anunci.php";
        Calendar calendarSYS = Calendar.getInstance();
        int sys_day = calendarSYS.get(Calendar.DATE);
        int sys_moth = calendarSYS.get(Calendar.MONTH) + 1;
        int sys_ano = calendarSYS.get(Calendar.YEAR);
        int dia = sys_ano + 30 * sys_moth + sys_day;
        int comunitat = (nPaisLlista == ComunitatsAdapter.SPAIN)?npositionLlista:npositionLlista;
        PostTask pss = new PostTask(this);

        int versio = 0;
        String[] urls = {php, "dia", dia + "", "comunitat", comunitat + "", "versio", "" + versio};
        pss.setStat(CONSULTA_ANUNCI);
        pss.execute(urls);

    }

    /**
     * Reports a view of the list's region with the same dia value as Recupera_anunci; its reply
     * leads on to Recupera_anunci through the CONSULTA_REGISTRE branch.
     */
    private void registre() {
        TAG = "registre";

        String php = "https://service.example/curses_populars/registre.php";
        Calendar calendarSYS = Calendar.getInstance();
        int sys_day = calendarSYS.get(Calendar.DATE);
        int sys_moth = calendarSYS.get(Calendar.MONTH) + 1;
        int sys_ano = calendarSYS.get(Calendar.YEAR);
        int dia = sys_ano + 30 * sys_moth + sys_day;
        int comunitat = (nPaisLlista == ComunitatsAdapter.SPAIN)?npositionLlista:npositionLlista;
        PostTask pss = new PostTask(this);

        String[] urls = {php, "dia", dia + "", "comunitat", comunitat + ""};
        pss.setStat(CONSULTA_REGISTRE);
        pss.execute(urls);

    }

    /**
     * Picks the first ad event whose id is not in the locally stored list of shown ads, keeps it
     * in Eventi, appends it to that list and saves it, then returns true; false means every
     * candidate was already shown or there is none. With nothing stored yet the first candidate is
     * taken.
     */
    private boolean BuscaAnunciNoMostrat() {
        Log.d("BuscaAnunciNoMostrat", " -->." + Llistat_events_anunci.size());
        if (Llistat_events_anunci.size() == 0)
            return false;
        Utils Utilitats = new Utils();
        ArrayList<Dades_Comunitat_App> LlistaINS = new ArrayList<Dades_Comunitat_App>();

        Utilitats.Llig_JSON(getActivity().getApplication(), 0, 0, LlistaINS, Utils.FLAG_ANUNCI);
        Log.d("BuscaAnunciNoMostrat", " -->." + LlistaINS.size());


        if (LlistaINS.size() == 0) {
            Eventi = Llistat_events_anunci.get(0);
            LlistaINS.add(Eventi);
            Utilitats.Guarda_JSON(getActivity().getApplication(), 0, 0, LlistaINS, Utils.FLAG_ANUNCI);
            return true;
        } else {
            // For each candidate the stored list is scanned; a match ends the scan for that
            // candidate, and reaching the last stored entry without one means it was not shown
            // yet.
            for (int n = 0; n < Llistat_events_anunci.size(); n++) {
                for (int m = 0; m < LlistaINS.size(); m++) {
                    Log.d("BuscaAnunciNoMostrat", " -->." + (Llistat_events_anunci.get(n).Data[Dades_Comunitat_App.DATO_INT_INDEX] + "----" + LlistaINS.get(m).Data[Dades_Comunitat_App.DATO_INT_INDEX]));


                    if (Llistat_events_anunci.get(n).Data[Dades_Comunitat_App.DATO_INT_INDEX].equals(LlistaINS.get(m).Data[Dades_Comunitat_App.DATO_INT_INDEX]))
                        break;

                    if (m == LlistaINS.size() - 1) {
                        Eventi = Llistat_events_anunci.get(n);
                        // When more than 20 ids are stored the list is emptied first, so the 22nd
                        // ad picked starts a fresh list of one.
                        if (LlistaINS.size() > 20)
                            LlistaINS.clear();
                        LlistaINS.add(Eventi);
                        Utilitats.Guarda_JSON(getActivity().getApplication(), 0, 0, LlistaINS, Utils.FLAG_ANUNCI);
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Builds, without showing, a dialog for one event: name, date, distance followed by the metres
     * text, and the image loaded by Picasso. The enter button carries the event as its tag, and
     * the close button dismisses the dialog created from the builder.
     */
    private AlertDialog creaAnunciDialeg(Dades_Comunitat_App eventMostrat ) {

        AlertDialog.Builder builder;
        final AlertDialog alert;
        LayoutInflater inflater;
        ImageButton btnTancar;
        builder = new AlertDialog.Builder(getContext());
        inflater = getLayoutInflater();

        View vCabezera = inflater.inflate(R.layout.dialog_esdeveniment, null);
        TextView txInfoTitol = (TextView) vCabezera.findViewById(R.id.info_titol);
        TextView txInfoData = (TextView) vCabezera.findViewById(R.id.info_data);
        TextView txInfoDistancia = (TextView) vCabezera.findViewById(R.id.info_distancia);
        ImageView imgEvent = (ImageView) vCabezera.findViewById(R.id.imgEsdeveniment);
        txInfoTitol.setText(eventMostrat.Data[Dades_Comunitat_App.DATO_INT_NOM]);
        txInfoData.setText(eventMostrat.Data[Dades_Comunitat_App.DATO_INT_DATA]);
        txInfoDistancia.setText(eventMostrat.Data[Dades_Comunitat_App.DATO_INT_DISTANCIA] + " " + getString(R.string.txtMetres));
        Picasso.get().load(eventMostrat.Data[Dades_Comunitat_App.DATO_INT_SRC]).into(imgEvent);
        builder.setView(vCabezera);

        Button boton = (Button) vCabezera.findViewById(R.id.entrar_boton);
        boton.setTag(eventMostrat);
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dades_Comunitat_App eventClicat = (Dades_Comunitat_App) boton.getTag();
                int npositon = 0;
                if (nPaisLlista == ComunitatsAdapter.SPAIN)
                    npositon = npositionLlista;
                else
                    npositon = npositionLlista;
                Log.d("creaAnunciDialeg", "-->" + npositon);

                // Events of the current region open their web page; the rest open the description
                if (eventClicat.Data[Dades_Comunitat_App.DATO_INT_COMUNITAT].equals("10999") || eventClicat.Data[Dades_Comunitat_App.DATO_INT_COMUNITAT].equals("10" + npositon)) {
                // The comparison is on strings: with position 4 the event's comunitat must be
                // 10999 or 104 to take this path. Only the other path reports the tap through
                // Click_event.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventClicat.Data[Dades_Comunitat_App.DATO_INT_WEB]));
                startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), DescripcioActivity.class);
                    intent.putExtra("EVENT", (Dades_Comunitat_App)boton.getTag());
                    startActivity(intent);
                    Click_event((Dades_Comunitat_App)boton.getTag());
                }
            }
        });
        alert = builder.create();


        btnTancar = (ImageButton) vCabezera.findViewById(R.id.btntancar);
        btnTancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        return alert;
    }

    /**
     * Reports a tap on an ad event by id with the same dia formula as registre; the
     * CONSULTA_CLICK_EVENT reply is not read.
     */
    private void Click_event(Dades_Comunitat_App event) {
        String php = "https://service.example/curses_populars/insereix_click_event.php";
        PostTask pss = new PostTask(this);
        Calendar calendarSYS = Calendar.getInstance();
        int sys_day = calendarSYS.get(Calendar.DATE);
        int sys_moth = calendarSYS.get(Calendar.MONTH) + 1;
        int sys_ano = calendarSYS.get(Calendar.YEAR);
        int dia = sys_ano + 30 * sys_moth + sys_day;
        pss.setStat(CONSULTA_CLICK_EVENT);
        String id_event = event.Data[Dades_Comunitat_App.DATO_INT_INDEX];
        String[] urls = {php, "id_event", id_event, "dia", dia + ""};
        pss.execute(urls);

    }
    /**
     * Fetches one event by the id passed at start-up; the CONSULTA_EVENT_INICI reply opens its
     * description.
     */
    private void consulta_event_inici(String id_event) {
        String php = "https://service.example/curses_populars/consulta_event_inici.php";
        PostTask pss = new PostTask(this);
        pss.setStat(CONSULTA_EVENT_INICI);
        String[] urls = {php, "id_event", id_event};
        pss.execute(urls);
    }


    /**
     * Reports an ad impression by event id and dia; the CONSULTA_IMPRESSIO reply is not read.
     */
    private void impressio_event(Dades_Comunitat_App event) {
        TAG = "impressio_event";

        String php = "https://service.example/curses_populars/insereix_impressio_anunci.php";
        PostTask pss = new PostTask(this);
        Calendar calendarSYS = Calendar.getInstance();
        int sys_day = calendarSYS.get(Calendar.DATE);
        int sys_moth = calendarSYS.get(Calendar.MONTH) + 1;
        int sys_ano = calendarSYS.get(Calendar.YEAR);
        int dia = sys_ano + 30 * sys_moth + sys_day;
        pss.setStat(CONSULTA_IMPRESSIO);
        String id_event = event.Data[Dades_Comunitat_App.DATO_INT_INDEX];
        String[] urls = {php, "id_event", id_event, "dia", dia + ""};
        pss.execute(urls);

    }

    /**
     * Loads an AdMob interstitial on every call and shows it as soon as it arrives; if loading
     * fails, the Unity Ads placement named by adUnitId is loaded, and loadListener shows it once
     * ready.
     */
    private void MostraAnunciGoogle(){
        TAG = "MostraAnunciGoogle";

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(),"YOUR_ADMOB_INTERSTITIAL_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(getActivity());
                        } else {
                            Log.d("MostraAnunciGoogle", "The interstitial ad wasn't ready yet.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;
                        // Falls back to a Unity interstitial
                        UnityAds.load(adUnitId, loadListener);

                    }
                });
    }

    private String unityGameID="YOUR_UNITY_GAME_ID";
    private Boolean testMode=false;
    /**
     * Placement name used for both the Unity load and the Unity show call.
     */
    private String adUnitId = "Intersitial";
    /**
     * Shows the Unity placement as soon as it has loaded; a load failure is only logged.
     */
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {

        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            UnityAds.show(getActivity(), adUnitId, new UnityAdsShowOptions(), showListener);
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
        }

    };

    /**
     * Every show callback only logs.
     */
    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

            Log.v("UnityAdsExample", "onUnityAdsShowComplete: " + placementId);
        }

    };

    // Maps the country spinner index to the country code
    private int TornaCodePais(int Pais) {
        int nPais = 0;
        // Indices outside 0 to 5 leave nPais at 0. For example index 4 gives
        // ComunitatsAdapter.SPAIN, and TornaIndexFromPais maps that code back to 4.
        switch (Pais) {
            case 0:
                nPais = ComunitatsAdapter.ITALIA;
                break;
            case 1:
                nPais = ComunitatsAdapter.FRANÇA;
                break;
            case 2:
                nPais = ComunitatsAdapter.ALEMANYA;
                break;
            case 3:
                nPais = ComunitatsAdapter.UNITED_KINGDOM;
                break;
            case 4:
                nPais = ComunitatsAdapter.SPAIN;
                break;
            case 5:
                nPais = ComunitatsAdapter.UNITED_STATES;
                break;
        }
        return nPais;
    }
    // Maps the country code back to the country spinner index
    private int TornaIndexFromPais(int Pais) {
        int nPais = 0;
        // Unknown codes, including 0, give index 0, the same index as ITALIA.
        switch (Pais) {
            case ComunitatsAdapter.UNITED_STATES:
                nPais = 5;
                break;
            case ComunitatsAdapter.FRANÇA:
                nPais = 1;
                break;
            case ComunitatsAdapter.ALEMANYA:
                nPais = 2;
                break;
            case ComunitatsAdapter.UNITED_KINGDOM:
                nPais = 3;
                break;
            case ComunitatsAdapter.SPAIN:
                nPais =4;
                break;
            case ComunitatsAdapter.ITALIA:
                nPais =0;
                break;
        }
        return nPais;
    }

}
