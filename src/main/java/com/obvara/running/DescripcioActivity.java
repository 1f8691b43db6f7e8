/*
 * Shows the details of one event that arrives in the starting intent under DATO_EVENT: name,
 * place, distance, climb, date, description, rating, main image, a map marker and two adaptive
 * banners. onCreate wires the views and then sends several POST requests through PostTask, each
 * tagged with one of the stat constants. The replies come back to dades_rebudes, which switches on
 * that stat to fill in comments, rating, gallery, route links, video, plan and diet, or to reload
 * data after a write. onResume sends the plan, diet and timestamp requests again, so these refresh
 * each time the screen comes back. dadesEvent is shared by nearly every method, because each
 * request sends its index; HistorialList holds the flags that the rating and page prompts read and
 * save.
 */
package com.obvara.running;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Postevent so that each PostTask built with this activity hands its reply back through
 * dades_rebudes. The two overloads that take a ViewHolder are kept empty.
 */
public class DescripcioActivity extends AppCompatActivity implements Postevent {
	
	/**
	 * Stat codes passed to PostTask.setStat and matched in dades_rebudes to tell replies apart, so
	 * every value must stay distinct; they are not numbered in request order.
	 */
	private static final int CONSULTA_URL			= 	1;
	private static final int CONSULTA_COMENTARIS	= 	0;
	private static final int CONSULTA_RANDOM_COMENTARIS = 	6;
	private static final int CONSULTA_VISITES		= 	2;
	private static final int CONSULTA_ASSISTIRE		= 	3;
	private static final int CONSULTA_AGRADA		= 	4;
	private static final int ALTA_ANUNCI			= 	5;
	private static final int CONSULTA_VIDEO			= 	7;
	private static final int CONSULTA_ENTRENAMENT	= 	8;
	private static final int CONSULTA_DIETA			= 	9;
	private static final int SET_ALARMA				= 	10;
	private static final int GET_ALARMA_EVENT		= 	11;
	private static final int GET_IMATGES			= 	12;
	private static final int GET_URL_WIKILOC		= 	13;
	private static final int SET_PUNTUACIO			= 	14;
	private static final int GET_PUNTUACIO			= 	15;
	private static final int SET_COMENTARI			= 	16;
	private static final int GET_COMENTARI			= 	17;

	/**
	 * Log tag for dades_rebudes. Most request methods overwrite it before sending, so when several
	 * requests are in flight a log line carries the tag of the last request sent, which may not be
	 * the one whose reply is being logged.
	 */
	private String TAG;
	private Utils Utilitats = new Utils();
	/**
	 * Filled from dades_App.xml when a GET_ALARMA_EVENT reply arrives; element 0 holds the
	 * five-star and page flags that the two prompts read, change and save back.
	 */
	private ArrayList<Dades_App> HistorialList = new ArrayList<Dades_App>();
	/**
	 * Default record appended when loading the file does not return ResultOk, so that element 0
	 * exists before the flags are read.
	 */
	private Dades_App Dades = new Dades_App();
	/**
	 * Cleared and rebuilt on every GET_COMENTARI reply, then passed whole to ChatBubbleActivity
	 * when a row of the comment list is tapped.
	 */
	private ArrayList<Comentari> Llistat_comentaris = new ArrayList<Comentari>();
	private ArrayList<Video> Llistat_videos = new ArrayList<Video>();
	private ArrayList<Visites> Llistat_visites = new ArrayList<Visites>();
	/**
	 * Event read from the intent extras; nearly every method reads its Data array, so the starting
	 * intent must carry it under DATO_EVENT.
	 */
	private com.obvara.running.Dades_Comunitat_App dadesEvent;

	/**
	 * Request code used when the comment list opens ChatBubbleActivity.
	 */
	public static final int COMENTARIS = 1000;

	private static final String DATO_COMENTARIS = "COMENTARIS";

	/**
	 * Extra key for the event; the gallery screen receives the image URL list under this same key.
	 */
	public static final String DATO_EVENT = "EVENT";

	/**
	 * Set from the CONSULTA_URL reply after its escapes are turned back into characters; BtnWeb
	 * opens it.
	 */
	String sWeb;
	private ImageView txtweb;

	// Define your ad unit ID.
	private static final String AD_UNIT_ID1 = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	private static final String AD_UNIT_ID2 = "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";


	private AdView mAdView;
	private FrameLayout adContainerView;
	private FrameLayout adContainerView2;
	private AdView adView;
	private AdView adView2;
	/**
	 * One guard per banner. Global layout listeners fire on every later layout pass too, and these
	 * flags make each banner load only on the first pass of its container.
	 */
	private boolean initialLayoutComplete = false;
	private boolean initialLayoutComplete2 = false;

	/**
	 * Last flag passed to insereix_assistire or insereix_agrada; false sends the extra pair
	 * resta=1, true sends the request without it.
	 */
	boolean bsuma;
	/**
	 * Index 0 is the main event image added in onCreate; the GET_IMATGES reply appends the gallery
	 * images after it, and the whole list goes to GalleryActivity.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	/**
	 * Filled side by side from each route entry, so index i of wikilocUrls and of wikilocUrlsnom
	 * belong to the same entry.
	 */
	ArrayList<String> wikilocUrls = new ArrayList<String>();
	ArrayList<String> wikilocUrlsnom = new ArrayList<String>();

	/**
	 * Fills the views from the event, sets the click handlers, starts the map and the banners, and
	 * sends the first requests. Every step after the extras block reads dadesEvent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_descripcio3);


		Log.d("onCreate", "Crida la funci\u00f3 onCreate ...");

		final LinearLayout layout = (LinearLayout) findViewById(R.id.container);
		TextView txtNomCursa = (TextView) findViewById(R.id.txtnomcursa);
		TextView txtCiutat = (TextView) findViewById(R.id.txtciutat);
		TextView txtDistancia = (TextView) findViewById(R.id.distancia);
		TextView txtDesnivell = (TextView) findViewById(R.id.desnivell);
		TextView txtData = (TextView) findViewById(R.id.txtdata);
		TextView txtDescripcio = (TextView) findViewById(R.id.txtdescripcio);
		TextView txtElegeixPlaEntrenament = (TextView) findViewById(R.id.txtelegeixplaentrenament);
		TextView txtElegeixPlaNutricio = (TextView) findViewById(R.id.txtelegeixplanutricio);
		TextView txtCompartirDieta = (TextView) findViewById(R.id.txtcompartirdieta);
		Log.d("onItemSelected", "," + HistorialList.size());




		txtweb = (ImageView) findViewById(R.id.imgarrow);

		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			dadesEvent = (Dades_Comunitat_App) extras.getSerializable(DATO_EVENT);
			txtNomCursa.setText(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_NOM]);
			txtDistancia.setText(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_DISTANCIA]);
			// An empty climb value removes its view instead of showing a lone plus sign; a value
			// of 350 is shown as +350.
			if (!"".equals(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_DESNIVELL]))
				txtDesnivell.setText("+"+dadesEvent.Data[Dades_Comunitat_App.DATO_INT_DESNIVELL]);
			else
				layout.removeView(txtDesnivell);
			// Newlines are dropped from the city, and blank-line pairs are dropped from the
			// description, to keep both compact.
			txtCiutat.setText(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_CIUTAT].replace("\n",""));
			txtData.setText(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_DATA]);
			txtDescripcio.setText(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_OBSERVACIO].replace("\n\n",""));
		}

		// The video request goes out first; the images, routes, rating and comments requests are
		// sent at the end of onCreate.
		consulta_video();
		txtCiutat.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				alta_anunci();
			}
		});


		RatingBar ratingBar = (RatingBar)findViewById(R.id.ratingBar);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.WRAP_CONTENT
				,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ratingBar.setLayoutParams(params);
		// Half-star steps for display. Clicks are off and the touch listener below consumes every
		// event, so the bar itself never changes the shown value; only the GET_PUNTUACIO reply
		// does.
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(0.5f);
		ratingBar.setClickable(false);
		// Starts from the score stored in the event; the average from the server replaces it when
		// the GET_PUNTUACIO reply arrives.
		ratingBar.setRating(Float.valueOf(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_PUNTUACIO]));
		ratingBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event opens the popup, so one tap opens one dialog; returning
				// true for every action keeps the bar from handling the touch itself.
				if (event.getAction()== MotionEvent.ACTION_UP) {
					itemRatingPopup();
				}
				return true;
			}
		});
		
		txtweb.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
          
				// Opens the event's own web field in whatever app handles the view intent.
				Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_WEB]));
				startActivity(airbnb);
          }
			});



		txtElegeixPlaEntrenament.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Intent airbnb = new Intent(Intent.ACTION_VIEW, 	Uri.parse("https://backend.example/curses_populars/web/menu.html"));
				startActivity(airbnb);
			}
		});

		txtElegeixPlaNutricio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The diet screen gets the same event object under DATO_EVENT.
				Intent airbnb = new Intent(getApplicationContext(),pla_dieta.class);
				airbnb.putExtra(DATO_EVENT,dadesEvent);
				startActivity(airbnb);
			}
		});

		txtCompartirDieta.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View view)
			{
				TextView txtRespostaNutricio = (TextView) findViewById(R.id.txtrespostanutricio);
				// Sharing is skipped while the diet answer is empty, which is the case until a
				// CONSULTA_DIETA reply fills it.
				if (txtRespostaNutricio.getText().toString().isEmpty() == true)
					return;

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,txtRespostaNutricio.getText());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, getString(R.string.btnCompartir)));
}
		});

		TextView txtCompartir = (TextView) findViewById(R.id.txtcompartir);
		txtCompartir.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View view)
			{
				TextView txtPlaResposta = (TextView) findViewById(R.id.txtplaentrenamentresposta);
				// Same rule for the training plan: nothing is shared until a CONSULTA_ENTRENAMENT
				// reply has filled the answer.
				if (txtPlaResposta.getText().toString().isEmpty() == true)
					return;

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,txtPlaResposta.getText());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, getString(R.string.btnCompartir)));
}
		});

		ListView lstComentaris = (ListView) findViewById(R.id.lstcomentaris);
		lstComentaris.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// Any row opens the chat screen with the full comment list and the event, not just
				// the tapped comment.
				Intent xat = new Intent(getApplicationContext(), ChatBubbleActivity.class);
				xat.putExtra(DATO_COMENTARIS, Llistat_comentaris);
				xat.putExtra(DATO_EVENT, dadesEvent);
				startActivityForResult(xat, COMENTARIS);
			}
		});

		TextView txtinsertarcomentari = (TextView) findViewById(R.id.txtinsertarcomentari);
		txtinsertarcomentari.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				itemComentsPopup();
			}
		});

		
		ImageView imgCursa = (ImageView) findViewById(R.id.imgcursa);

		ImageLoader imgloader = new ImageLoader(getApplicationContext());
		// Added first so the main image stays at index 0 when the gallery images are appended
		// later.
		imageUrls.add(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_SRC]);
		imgloader.DisplayImage(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_SRC], imgCursa);

		final MapView mapView = (MapView) findViewById(R.id.mapView);
		// MapView needs the activity lifecycle forwarded to it: onCreate here, onResume once the
		// map is ready, and onDestroy in this activity's onDestroy.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {

				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setMapToolbarEnabled(true);

				double dLatitud = 0;
				double dLongitud = 0;
				// Any parse failure ends at (0, 0): if the latitude fails the longitude is never
				// parsed and stays 0, and if only the longitude fails the catch resets the
				// latitude that was already parsed.
				try
				{
					dLatitud =  Double.parseDouble(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_LATITUD]);
					dLongitud = Double.parseDouble(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_LONGITUD]);
				}
				catch (Exception e)
				{
					dLatitud = 0;
				}
				LatLng latlng = new LatLng(dLatitud, dLongitud);
				googleMap.addMarker(new MarkerOptions().position(latlng).title(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_NOM]));
				// Zoom level 15 centres the camera closely on the marker.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
				mapView.onResume();
			}
		});

		mapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String latitude = dadesEvent.Data[Dades_Comunitat_App.DATO_INT_LATITUD];
				String longitude = dadesEvent.Data[Dades_Comunitat_App.DATO_INT_LONGITUD];
				String labelLocation = dadesEvent.Data[Dades_Comunitat_App.DATO_INT_CIUTAT];
				// For latitude 41.5, longitude 2.1 and a city label C this builds
				// geo:0,0?q=41.5,2.1(C), which map apps read as a labelled point.
				String uri = "geo:0,0?q=" + latitude + "," + longitude + "(" + labelLocation + ")";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(intent);
			}
		});


		adContainerView = findViewById(R.id.fadviewd);
		// Create the banner view.
		adView = new AdView(this);
		// The banner view is added at once, but its size and ad unit are set only later in
		// loadBanner, after the container has been laid out.
		adContainerView.addView(adView);

		// Since we're loading the banner based on the adContainerView size, we need to wait until this
		// view is laid out before we can get the width.
		adContainerView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								if (!initialLayoutComplete) {
									initialLayoutComplete = true;

									loadBanner(adView,AD_UNIT_ID1);
								}
							}
						});


		adContainerView2 = findViewById(R.id.fadviewd2);
		// Create the banner view.
		adView2 = new AdView(this);
		adContainerView2.addView(adView2);

		// Since we're loading the banner based on the adContainerView size, we need to wait until this
		// view is laid out before we can get the width.
		adContainerView2
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								if (!initialLayoutComplete2) {
									initialLayoutComplete2 = true;

									loadBanner(adView2,AD_UNIT_ID2);
								}
							}
						});

		// These four replies fill the gallery, the route links, the average score and the comment
		// list.
		get_imatges();
		get_url_wikiloc();
		get_puntuacio();
		get_comentaris();
	}

	/**
	 * Opens a dialog with a new five-star bar in 0.1 steps, prefilled from the event's score. OK
	 * sends the chosen value as text through set_puntuacio, and Cancel sends nothing.
	 */
	public void itemRatingPopup() {
		final AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		final RatingBar rating = new RatingBar(this);

		rating.setNumStars(5);
		rating.setStepSize(0.1f);
		rating.setRating(Float.valueOf(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_PUNTUACIO]));


		rating.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		LinearLayout layout = new LinearLayout(this);
	 layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(rating);
		
		popDialog.setTitle(getResources().getString(R.string.txttitolpuntua));
		popDialog.setView(layout);
		
		popDialog.setPositiveButton(R.string.btnaceptar,  new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// String.valueOf of the float gives text such as 3.7 for three stars and seven
				// tenths.
				String sRating = String.valueOf(rating.getRating());
				set_puntuacio(sRating);
				dialog.dismiss();
			}

		}).setNegativeButton(R.string.btncancelar,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		popDialog.create();
		popDialog.show();

	}


	/**
	 * Opens a dialog with one text field. OK sends whatever was typed through set_coments, an
	 * empty string included; Cancel sends nothing.
	 */
	public void itemComentsPopup() {
		final AlertDialog.Builder popDialog = new AlertDialog.Builder(this);
		final EditText edit = new EditText(this);

		edit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout layout = new LinearLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(edit);

		popDialog.setTitle(getResources().getString(R.string.txtinserircomentaris));
		popDialog.setView(layout);

		popDialog.setPositiveButton(R.string.btnaceptar,  new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				String sComentari = String.valueOf(edit.getText());
				set_coments(sComentari);
				dialog.dismiss();
			}

		}).setNegativeButton(R.string.btncancelar,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		popDialog.create();
		popDialog.show();

	}



	/**
	 * Share sends two message strings and the event link as plain text through a chooser; the plan
	 * item opens pla_entrenament with the event. Other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_share) {
			String url = dadesEvent.Data[Dades_Comunitat_App.DATO_INT_HREF];
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.compartir_missatge) +"\n"+ getString(R.string.compartir_missatge2) + "\n" + url);
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, getString(R.string.btnCompartir)));
			return true;
		}
		if (id == R.id.action_pla_entrenament) {
			Intent pla = new Intent(getApplicationContext(), pla_entrenament.class);
			pla.putExtra(DATO_EVENT, dadesEvent);
			startActivity(pla);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_descripcio, menu);
		return true;
	}
	

	/**
	 * Sends the plan, diet and timestamp requests on every resume, so the answers refresh when the
	 * user comes back from the plan or diet screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		consulta_pla();
		consulta_dieta();
		set_alarma();
	 }

	@Override
	public void onPause() {
		super.onPause();  // Always call the superclass method first

	 }
	
    
	  @Override
	  public void onStop() {
	      super.onStop();
	      
		 }


	/**
	 * The ad unit and size must both be set before loadAd is called.
	 */
	private void loadBanner(AdView ad,String id)
	{
		ad.setAdUnitId(id);
		ad.setAdSize(getAdSize());

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		ad.loadAd(adRequest);
	}

	private AdSize getAdSize() {
		Rect bounds = null;
		// bounds is set only on API 30 and above, and is read only when the container width is
		// still 0. Below API 30 the display metrics give the screen width.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			bounds = getWindowManager().getCurrentWindowMetrics().getBounds();
		}

		// Both banners take their width from the first container, whichever AdView is being
		// loaded.
		float widthPixels = adContainerView.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (widthPixels == 0) {
			widthPixels = bounds != null ? bounds.width() : getResources().getDisplayMetrics().widthPixels;
		}

		float density = getResources().getDisplayMetrics().density;
		// Converts pixels to density-independent units: 1080 px at density 2.625 gives 411.
		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Asks only when the permission is not yet granted and no rationale is due; otherwise nothing
	 * is requested.
	 */
	private void askNotificationPermission() {
		// This is only necessary for API level >= 33 (TIRAMISU)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
					PackageManager.PERMISSION_GRANTED &&!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
				// Request permission
				requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
			}
		}
	}

	// The result of the permission request is not used.
	private final ActivityResultLauncher<String> requestPermissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
			});
	
	
	@Override
	public void onStart() {

		super.onStart();

		}
	
	/**
	 * Returns the event to the caller with RESULT_CANCELED before closing.
	 */
	@Override
	public void onBackPressed(){
						      Log.d("onBackPressed", "onBackPressed\t");
						      Intent returnIntent = new Intent();
						      returnIntent.putExtra(DATO_EVENT,dadesEvent);
						      setResult(RESULT_CANCELED, returnIntent);
						      finish();
		
	}
	
	@Override
	protected void onDestroy ()
	{
		((MapView) findViewById(R.id.mapView)).onDestroy();
		adView.destroy();
		adView2.destroy();
		super.onDestroy();
	}
	
	
	/**
	 * Opens sWeb in a viewer; any exception from building or starting the intent shows the
	 * info-unavailable toast instead.
	 */
	private void BtnWeb()
	{
		  try
		    {
		Intent airbnb = new Intent(Intent.ACTION_VIEW);
		    airbnb.setData(Uri.parse(sWeb));
		    startActivity(airbnb);
		    }
			catch (Exception e)
			{
				Toast.makeText(this, getString(R.string.InfoNoDisponible), Toast.LENGTH_LONG).show();		
			}
	}
	
	private void consulta_comentaris()
	{
		TAG = "consulta_comentaris"; 
		PostTask wp = new PostTask(this);
		wp.setStat(CONSULTA_COMENTARIS);
		// The arguments are the URL followed by alternating field names and values; here only the
		// event index is sent, as id.
		wp.execute(
				"https://backend.example/curses_populars/recupera_comentaris_new.php",
				"id", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX]);
	}
	
	private void consulta_dieta()
	{
		TAG = "consulta_dieta"; 
		PostTask wp = new PostTask(this);
		wp.setStat(CONSULTA_DIETA);
		wp.execute(
				"https://backend.example/curses_populars/recupera_dieta.php",
				"id", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX]);
	}


	private void get_imatges()
	{
		TAG = "get_imatges";
		PostTask wp = new PostTask(this);
		wp.setStat(GET_IMATGES);
		wp.execute(
				"https://backend.example/curses_populars/get_imatges.php",
				"id", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX]);
	}


	private void get_url_wikiloc()
	{
		TAG = "get_url_wikiloc";
		PostTask wp = new PostTask(this);
		wp.setStat(GET_URL_WIKILOC);
		wp.execute(
				"https://backend.example/curses_populars/get_url_wikiloc.php",
				"id", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX]);
	}
	
	private void consulta_pla()
	{
		TAG = "consulta_pla"; 
		PostTask wp = new PostTask(this);
		wp.setStat(CONSULTA_ENTRENAMENT);
		wp.execute(
				"https://backend.example/curses_populars/recupera_pla.php",
				"id", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX]);
	}

	/**
	 * Sends the event date as a Unix timestamp in seconds together with the event and user ids.
	 */
	private void set_alarma()
	{

		TAG = "set_alarma";
		PostTask wp = new PostTask(this);
		wp.setStat(SET_ALARMA);

		String inputString1 = dadesEvent.Data[Dades_Comunitat_App.DATO_INT_DATA];

		// The date field must read day/month/year; it is parsed as midnight in the device's
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


		long milliseconds = 0;
		try {
			Date mDate = sdf.parse(inputString1);
			// Divides by 1000 to get seconds, so 1,700,000,000,000 ms becomes 1,700,000,000.
			milliseconds = mDate.getTime()/1000;
		} catch (ParseException e) {
			// On a parse failure the timestamp stays 0 and the request is still sent.
			e.printStackTrace();
		}

		wp.execute(
				"https://backend.example/curses_populars/set_alarm_event.php",
				"id_event", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX],"id_usuari",MainActivity.id_usari,"timestamp",milliseconds+"");
	}


	/**
	 * The SET_PUNTUACIO reply triggers get_puntuacio, so the shown average and vote count refresh
	 * after each vote.
	 */
	private void set_puntuacio(String puntuacio)
	{

		PostTask wp = new PostTask(this);
		wp.setStat(SET_PUNTUACIO);

		wp.execute(
				"https://backend.example/curses_populars/set_puntuacio.php",
				"id_event", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX],"puntuacio",puntuacio,"id_usuari",MainActivity.id_usari);
	}

	/**
	 * The SET_COMENTARI reply triggers get_comentaris, so the new comment appears once the list is
	 * reloaded.
	 */
	private void set_coments(String comentari)
	{

		PostTask wp = new PostTask(this);
		wp.setStat(SET_COMENTARI);

		wp.execute(
				"https://backend.example/curses_populars/set_coments.php",
				"id_event", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX],"comentari",comentari,"id_usuari",MainActivity.id_usari);
	}

	private void get_puntuacio()
	{

		PostTask wp = new PostTask(this);
		wp.setStat(GET_PUNTUACIO);

		wp.execute(
				"https://backend.example/curses_populars/get_puntuacio.php",
				"id_event", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX]);
	}


	private void get_comentaris()
	{

		PostTask wp = new PostTask(this);
		wp.setStat(GET_COMENTARI);

		wp.execute(
				"https://backend.example/curses_populars/get_coments.php",
				"id_event", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX]);
	}

	/**
	 * Sends only the user id; the reply does not use its content but loads the saved flags and may
	 * show one of the prompts.
	 */
	private void get_alarma_event()
	{
		TAG = "consulta_url";
		PostTask wp = new PostTask(this);
		wp.setStat(GET_ALARMA_EVENT);
		wp.execute(
				"https://backend.example/curses_populars/get_alarm_event.php",
				"id_usuari",MainActivity.id_usari);
	}
	
	private void consulta_url()
	{
		TAG = "consulta_url"; 
		PostTask wp = new PostTask(this);
		wp.setStat(CONSULTA_URL);
		wp.execute(
				"https://backend.example/curses_populars/consulta_url.php",
				"event", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_NOM].replace("'",""),"pais",Uri.encode(getString(R.string.datPais)));

	}
	
	private void consulta_video()
	{
		TAG = "consulta_video"; 
		PostTask wp = new PostTask(this);
		wp.setStat(CONSULTA_VIDEO);
		wp.execute(
				"https://backend.example/curses_populars/consulta_videos.php",
				"id", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX]);
		
	}
	
	
	private void consulta_visites()
	{
		TAG = "consulta_visites";
		PostTask wp = new PostTask(this);
		wp.setStat(CONSULTA_VISITES);
		wp.execute(
				"https://backend.example/curses_populars/recupera_visites_index.php",
				"index",
				Uri.encode(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX].replace("'", "")),
				"pais",
				Uri.encode(getString(R.string.datPais)));

	}
	
	/**
	 * Stores the flag in the field, then picks one of two argument sets: false adds resta=1 to the
	 * request, true leaves it out.
	 */
	private void insereix_assistire(boolean bsuma)
	{
		TAG = "insereix_assistire";
		PostTask wp = new PostTask(this);
		wp.setStat(CONSULTA_ASSISTIRE);
		this.bsuma = bsuma;

		String[] sOpcio1 = new String[] {
				"https://backend.example/curses_populars/insereix_assistire_index.php",
				"index",
				Uri.encode(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX].replace("'", "")),
				"pais",
				Uri.encode(getString(R.string.datPais)),
				"resta",
				"1" };

		String[] sOpcio2 =  new String[] {
				"https://backend.example/curses_populars/insereix_assistire_index.php",
				"index",
				Uri.encode(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX].replace("'", "")),
				"pais",
				Uri.encode(getString(R.string.datPais))};
		if (this.bsuma == false)
			wp.execute(sOpcio1);
		else
			wp.execute(sOpcio2);
	}
	
	/**
	 * Same choice as insereix_assistire, but the country string is sent without URL encoding here.
	 */
	private void insereix_agrada(boolean bsuma)
	{
		
		TAG = "insereix_assistire";
		PostTask wp = new PostTask(this);
		wp.setStat(CONSULTA_AGRADA);
		this.bsuma = bsuma;

		String[] sOpcio1 = new String[] {
				"https://backend.example/curses_populars/insereix_agrada_index.php",
				"index",
				Uri.encode(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX].replace("'", "")),
				"pais",
				getString(R.string.datPais),
				"resta",
				"1" };

		String[] sOpcio2 =  new String[] {
				"https://backend.example/curses_populars/insereix_agrada_index.php",
				"index",
				Uri.encode(dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX].replace("'", "")),
				"pais",
				getString(R.string.datPais)};
		if (this.bsuma == false)	
			wp.execute(sOpcio1);
		else
			wp.execute(sOpcio2);
		
	}

	
	
	private void alta_anunci()
	{
		TAG = "alta_anunci";
		PostTask wp = new PostTask(this);
		wp.setStat(ALTA_ANUNCI);

		final Calendar c = Calendar.getInstance();

		int dData = 0;
		int dDia = c.get(Calendar.DAY_OF_MONTH);
		int dMes = c.get(Calendar.MONTH) + 1;
		int dAny = c.get(Calendar.YEAR);
		// Sums day, month times thirty and year: day 5 of the third month gives 5 + 90 + the year.
		dData = dDia + dMes * 30 + dAny;

		wp.execute(
				"https://backend.example/curses_populars/insereix_anunci.php",
				"id_event", dadesEvent.Data[Dades_Comunitat_App.DATO_INT_INDEX],"comunitat",dadesEvent.Data[Dades_Comunitat_App.DATO_INT_COMUNITAT],"dia",dData+"");

	}



	/**
	 * Funció que rep la resposta de la petició.
	 * el parametre stat identifica el tipus de resposta que es.
	 * @param result es la resposta
	 * @param stat indica el tipus de resposta
	 */
	@Override
	public void dades_rebudes(String result, int stat) 
	{
		// Container from which sections with no data are removed.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.container);
		switch (stat)
		{
			case SET_COMENTARI:
				// Reloads the comment list after a write has been confirmed.
				get_comentaris();
				break;
			case GET_COMENTARI:
				JSONArray jArray_comentaris;

				// Starts from an empty list and a fresh adapter, so a reload replaces the old rows
				// instead of adding to them.
				Llistat_comentaris.clear();
				ListView lstComentaris = (ListView) findViewById(R.id.lstcomentaris);
				ChatArrayAdapter adapter_comentaris = new ChatArrayAdapter(getApplicationContext(), R.layout.activity_chat_singlemessage);
				try
				{
					jArray_comentaris = new JSONArray(result);
					Log.d(TAG,"TUNA" + jArray_comentaris.length());

					for(int i=0;i<jArray_comentaris.length();i++)
					{
						JSONObject json_data = jArray_comentaris.getJSONObject(i);

						Log.d(TAG,jArray_comentaris.getJSONObject(i).toString());

						Comentari MyComentari = new Comentari();
						// Comments arrive URL-encoded; they are decoded as UTF-8 and each
						// blank-line pair is collapsed to a single newline.
						MyComentari.sComentari = URLDecoder.decode(json_data.getString("comentari"), "UTF-8");
						MyComentari.sComentari = MyComentari.sComentari.replace("\n\n","\n");
						// The data field holds seconds, which are multiplied by 1000 for Date and
						// then shown as day/month/year.
						Date date = new Date(Long.parseLong(json_data.getString("data"))*1000L);
						SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
						MyComentari.sData = sdf.format(date);
						Llistat_comentaris.add(MyComentari);
						adapter_comentaris.add(new ChatMessage(true, MyComentari.sData + "\n" + MyComentari.sComentari));
						lstComentaris.setAdapter(adapter_comentaris);
						ViewGroup.LayoutParams params=lstComentaris.getLayoutParams();
						// The list height is fixed at 500 px whenever there is at least one
						// comment; the adapter and height are set again on every pass of the loop.
						params.height=500;
						lstComentaris.setLayoutParams(params);
					}
					// An empty array shows a single placeholder row.
					if (jArray_comentaris.length() == 0)
					{
						adapter_comentaris.add(new ChatMessage(true, "No hay mensajes"));
						lstComentaris.setAdapter(adapter_comentaris);
					}

				}
				catch (Exception e)
				{
					// A reply that is not a JSON array shows the same placeholder; comments parsed
					// before the error stay in Llistat_comentaris.
					adapter_comentaris.add(new ChatMessage(true, "No hay mensajes"));
					lstComentaris.setAdapter(adapter_comentaris);
					Log.e("TUNA",e.getMessage());
				};
				break;

			case CONSULTA_URL:
		    	// Spaces are removed and three escapes are turned back, so a%3Fid%3D7%26p%3D2
		    	// becomes a?id=7&p=2.
		    	sWeb = result.replace(" ", "");
		    	sWeb = sWeb.replace("%3F", "?");
		    	sWeb = sWeb.replace("%3D", "=");
		    	sWeb = sWeb.replace("%26", "&");
				break;
			case GET_IMATGES:
				try
				{
					JSONArray jArray_imatges = new JSONArray(result);
					Log.d(TAG,jArray_imatges.length() + "");
					for(int i=0;i<jArray_imatges.length();i++)
					{
						JSONObject json_data = jArray_imatges.getJSONObject(i);
						Log.d(TAG,jArray_imatges.getJSONObject(i).toString());
						// Each URL is appended after the main image already at index 0.
						imageUrls.add(json_data.getString("url"));
					}
					// With no gallery images the gallery link is removed, and break leaves the
					// outer switch before any listener is set.
					if (jArray_imatges.length()==0)
					{
						layout.removeView((TextView) findViewById(R.id.galeria));
						break;
					}
					TextView txtGaleria = (TextView) findViewById(R.id.galeria);
					txtGaleria.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							Intent galeria = new Intent(getApplicationContext(), GalleryActivity.class);
							galeria.putExtra(DATO_EVENT, imageUrls);
							// The whole list, main image included, is sent to the gallery screen
							// under the DATO_EVENT key.
							startActivityForResult(galeria, 0);
						}
					});
				}
				catch (Exception e)
				{
					// A reply that is no list of images leaves no gallery to open.
					layout.removeView((TextView) findViewById(R.id.galeria));
				}
				break;
			case GET_URL_WIKILOC:
				final TextView txtwikiloc = (TextView) findViewById(R.id.wikiloc);
				final TextView txtRuta1 = (TextView) findViewById(R.id.ruta1);
				final TextView txtRuta2 = (TextView) findViewById(R.id.ruta2);
				final TextView txtRuta3 = (TextView) findViewById(R.id.ruta3);
				try
				{

					JSONArray jArray_Wikiloc = new JSONArray(result);
					Log.d(TAG,jArray_Wikiloc.length() + "");
					for(int i=0;i<jArray_Wikiloc.length();i++)
					{
						JSONObject json_data = jArray_Wikiloc.getJSONObject(i);
						Log.d(TAG,jArray_Wikiloc.getJSONObject(i).toString());
						wikilocUrls.add(json_data.getString("url"));
						// A missing url or nom field throws, and the catch below then removes the
						// section.
						wikilocUrlsnom.add(json_data.getString("nom"));
					}
					if (jArray_Wikiloc.length()==0)
					{
						layout.removeView(txtwikiloc);
						layout.removeView(txtRuta1);
						layout.removeView(txtRuta2);
						layout.removeView(txtRuta3);
						break;
					}
					// Up to three routes are wired up; with more than three the first three are
					// shown. Case 0 never runs, because an empty list has already left the outer
					// switch above.
					switch (Math.min(jArray_Wikiloc.length(), 3))
					{
						case 0:
							break;
						case 1:
							txtRuta1.setText(wikilocUrlsnom.get(0));
							txtRuta1.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse(wikilocUrls.get(0)));
									startActivity(airbnb);
								}
							});
							layout.removeView(txtRuta2);
							layout.removeView(txtRuta3);
							break;
						case 2:
							txtRuta1.setText(wikilocUrlsnom.get(0));
							txtRuta2.setText(wikilocUrlsnom.get(1));
							txtRuta1.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse(wikilocUrls.get(0)));
									startActivity(airbnb);
								}
							});

							txtRuta2.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse(wikilocUrls.get(1)));
									startActivity(airbnb);
								}
							});

							layout.removeView(txtRuta3);
							break;
						case 3:
							txtRuta1.setText(wikilocUrlsnom.get(0));
							txtRuta2.setText(wikilocUrlsnom.get(1));
							txtRuta3.setText(wikilocUrlsnom.get(2));

							txtRuta1.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse(wikilocUrls.get(0)));
									startActivity(airbnb);
								}
							});

							txtRuta2.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse(wikilocUrls.get(1)));
									startActivity(airbnb);
								}
							});

							txtRuta3.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse(wikilocUrls.get(2)));
									startActivity(airbnb);
								}
							});
							break;
					}

				}
				catch (Exception e)
				{
					// A reply that cannot be read removes the heading and all three route views.
					layout.removeView(txtwikiloc);
					layout.removeView(txtRuta1);
					layout.removeView(txtRuta2);
					layout.removeView(txtRuta3);
					break;
				};
				break;

			case CONSULTA_ASSISTIRE:


			break;

			case CONSULTA_AGRADA:
        break;
        
        case SET_ALARMA:
        break;
        
        case GET_ALARMA_EVENT:
        	
        	try
    		{
		// When loading the saved data does not return ResultOk, the default record is appended so
		// element 0 can be read below.
		if (Utilitats.cargarDadesApp(this,"dades_App.xml",HistorialList) != R.string.ResultOk)
			HistorialList.add(Dades);


		// Once the five-star flag is 1, the page prompt is shown while its own flag is still 0;
		// while the five-star flag is anything else, the five-star prompt is shown instead. Any
		// exception here is ignored.
		if (HistorialList.get(0).Data[Dades_App.DATO_INT_5_ESTRELLES].equals("1") == true)
		{
			if (HistorialList.get(0).Data[Dades_App.DATO_INT_5_FACEBOOK].equals("0") == true)
				PreguntaFacebook();
		}
		else
		{
			PreguntaCincEstrelles();
		}

    		}
    		catch (Exception e)
    		{
    		}
    		
    	break;

			case GET_PUNTUACIO:
				try
				{
					JSONObject jObject = new JSONObject(result);
					RatingBar ratingBar = (RatingBar)findViewById(R.id.ratingBar);
					// The reply is one JSON object; the average replaces the rating that was taken
					// from the event in onCreate.
					ratingBar.setRating(Float.valueOf(jObject.getString("mitjana_punts")));

					TextView txtRating = (TextView)findViewById(R.id.txtpuntuacio);
					// The vote count is shown followed by the fixed word votos.
					txtRating.setText(jObject.getString("total_registres") + " votos");

				}
				catch (Exception e)
				{
				}
				break;

			case SET_PUNTUACIO:
				// Reloads the average after a vote has been stored.
				get_puntuacio();

				break;


			
	       	case CONSULTA_DIETA:
					try
	       		{

	       			JSONArray jArray_dieta = new JSONArray(result);
		   			Log.d(TAG,jArray_dieta.length() + "");
	       			// Only the first element is shown. With no elements, or on a parse error, the
	       			// answer and share views are hidden.
	       			if (jArray_dieta.length() > 0)
	       			{
	       				JSONObject json_data = jArray_dieta.getJSONObject(0);
		       			Log.d(TAG,jArray_dieta.getJSONObject(0).toString());
	       				TextView txtRespostaNutricio = (TextView) findViewById(R.id.txtrespostanutricio);
	       				txtRespostaNutricio.setText(json_data.getString("dieta"));
	       				txtRespostaNutricio.setVisibility(View.VISIBLE);

						TextView txtcompartirdieta = (TextView) findViewById(R.id.txtcompartirdieta);
						txtcompartirdieta.setVisibility(View.VISIBLE);

						// The nutrition heading is only made visible here; the empty and error
						// branches below leave it as it is.
						TextView txtnutricio = (TextView) findViewById(R.id.txtnutricio);
						txtnutricio.setVisibility(View.VISIBLE);
	       			}
		   			if (jArray_dieta.length()==0)
		   			{
			       				TextView txtRespostaNutricio = (TextView) findViewById(R.id.txtrespostanutricio);
							TextView txtcompartirdieta = (TextView) findViewById(R.id.txtcompartirdieta);
			       				txtRespostaNutricio.setVisibility(View.GONE);
								txtcompartirdieta.setVisibility(View.GONE);
		   			}
		    			
	       		}
	       		catch (Exception e)
	       		{
					final TextView txtRespostaNutricio = (TextView) findViewById(R.id.txtrespostanutricio);
					final TextView txtcompartirdieta = (TextView) findViewById(R.id.txtcompartirdieta);
					txtRespostaNutricio.setVisibility(View.GONE);
					txtcompartirdieta.setVisibility(View.GONE);
	       		};
	       		break;
	       		   
			
	    case ALTA_ANUNCI:
					// Only confirms the reply with a short toast; its content is not read.
					Toast.makeText(getApplicationContext(), "Alta Anunci", Toast.LENGTH_SHORT).show();
	           		break;
	    case CONSULTA_VIDEO:
	    	ImageView imgVideo = (ImageView) findViewById(R.id.imgvideo);
	    	TextView txtVideo = (TextView) findViewById(R.id.txtvideo);
	    	// A single Video object is reused for every entry, so after the loop the image and
	    	// title shown are those of the last entry.
	    	final Video myvideo = new Video();
	    	JSONArray jArrayVideos;
		    	try
				{
					
		    	jArrayVideos = new JSONArray(result);
		   		// With no videos both views are first hidden, and the check after the loop then
		   		// removes them from the layout.
		   		if (jArrayVideos.length()==0)
		   		{
		   			imgVideo.setVisibility(View.INVISIBLE);
	    			txtVideo.setVisibility(View.INVISIBLE);
		   		}

					Log.d(TAG,jArrayVideos.length() + "");
		    	for(int i=0;i<jArrayVideos.length();i++)
		    	{
		    		JSONObject json_data = jArrayVideos.getJSONObject(i);

						Log.d(TAG,jArrayVideos.getJSONObject(i).toString());

		    		myvideo.sEnllaç = (json_data.getString("url_video") );
		    		myvideo.sNom = (json_data.getString("titol") );
		    		myvideo.sImg = (json_data.getString("url_imatge") );
		    		
		    		ImageLoader imgloader = new ImageLoader(getApplicationContext());
		    		imgloader.DisplayImage(myvideo.sImg,imgVideo);
		    		txtVideo.setText(myvideo.sNom);

			    	// The listener reads myvideo when it is clicked, so the link it opens belongs
			    	// to the last entry parsed.
			    	imgVideo.setOnClickListener(new View.OnClickListener() 
		    		{
		    			@Override
		            	 public void onClick(View v) 
		    			 {
		    				 String idvideo = myvideo.sEnllaç;
		            		 Intent googleplus = new Intent(Intent.ACTION_VIEW, Uri.parse(idvideo));
		            		 // Restricts the intent to the YouTube app package, so only that app
		            		 // is asked to open the link.
		            		 googleplus.setPackage("com.google.android.youtube");
		            		 startActivity(googleplus);
		    			 }
		    		});
		    	}
		    	if (jArrayVideos.length()==0)
		    	{
		    			layout.removeView(imgVideo);
		    			layout.removeView(txtVideo);
		   		}
		    			
	       		}
	       		catch (Exception e)
	       		{
	       			// A reply that cannot be read removes the video image and title.
	       			Log.e(TAG,e.getMessage().toString());
	       			layout.removeView(imgVideo);
	    			layout.removeView(txtVideo);
	       		};
	           break;
	           
	    case CONSULTA_ENTRENAMENT:
	       			
		    	try
	       		{
					JSONArray jArray_entrenament = new JSONArray(result);
					Log.d(TAG,jArray_entrenament.length() + "");
		    			// Same rule as the diet: only the first plan is shown, and an empty reply
		    			// or a parse error hides the answer and share views.
		    			if (jArray_entrenament.length() > 0)
		    			{
		    				JSONObject json_data = jArray_entrenament.getJSONObject(0);
		    				Log.d(TAG,jArray_entrenament.getJSONObject(0).toString());
		    				TextView txtPlaResposta = (TextView) findViewById(R.id.txtplaentrenamentresposta);
		    				txtPlaResposta.setText(json_data.getString("pla"));
		    				txtPlaResposta.setVisibility(View.VISIBLE);

							TextView txtcompartir = (TextView) findViewById(R.id.txtcompartir);
							txtcompartir.setVisibility(View.VISIBLE);
		    			}
			   			if (jArray_entrenament.length()==0)
			   			{
			   			TextView txtPlaResposta = (TextView) findViewById(R.id.txtplaentrenamentresposta);
			   			TextView txtcompartir = (TextView) findViewById(R.id.txtcompartir);
			   			txtPlaResposta.setVisibility(View.GONE);
						txtcompartir.setVisibility(View.GONE);
			   			}
		    			
	       		}
	       		catch (Exception e)
	       		{
	       			TextView txtPlaResposta = (TextView) findViewById(R.id.txtplaentrenamentresposta);
					final TextView txtcompartir = (TextView) findViewById(R.id.txtcompartir);
					txtPlaResposta.setVisibility(View.GONE);
					txtcompartir.setVisibility(View.GONE);
	       		};
	       		break;
	   			
			}
		}
	
	/**
	 * Asks for a store rating. OK opens the store page and then sets the five-star flag of element
	 * 0 to 1 and saves it; Cancel changes nothing, so the prompt can return on a later
	 * GET_ALARMA_EVENT reply. HistorialList must already hold element 0.
	 */
	private void PreguntaCincEstrelles(){
		Log.d("PreguntaCincEstrelles", "onBackPressed\t");
	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
 
	    // Setting Dialog Title
	    alertDialog.setTitle(R.string.Titol_cinc_estrelles);
 
 
	    // Setting Dialog Message
	    alertDialog.setMessage(R.string.CincEstrelles);
 
	    // On pressing Ok button
	    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
 
	    public void onClick(DialogInterface dialog,int which) {
		   try
		   {
			    // The market scheme opens the store app; when no activity handles it, the catch
			    // falls back to the web page for the same app id.
			    Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obvara.running"));
			    startActivity(airbnb);
		    }
	   		catch (ActivityNotFoundException anfe) 
		   	{
			   Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.obvara.running"));
			   startActivity(airbnb);
		   		}
	      		// The flag is set and saved after whichever of the two intents was started.
	      		HistorialList.get(0).Data[Dades_App.DATO_INT_5_ESTRELLES] = "1";
			Utilitats.GuardaDadesApp(getApplication(),"dades_App.xml","dades",HistorialList);
	    }
	    });
 
	    // on pressing cancel button
	    alertDialog.setNegativeButton("Cancel",
	    new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	    }
	    });
 
	    // Showing Alert Message
	    alertDialog.show();
	}

	/**
	 * Asks the user to visit a fixed page. OK sets the page flag of element 0 to 1 and saves it
	 * even when no app can open the page; Cancel changes nothing.
	 */
	private void PreguntaFacebook(){
		Log.d("PreguntaFacebook", "onBackPressed\t");
		// The prompt runs only when the datPais string equals espana; for any other value it
		// returns before building the dialog.
		if ((getString(R.string.datPais).equals("espana") == false)) return;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle(R.string.Titol_Facebook);


		// Setting Dialog Message
		alertDialog.setMessage(R.string.txtLikeFacebook);

		// On pressing Ok button
		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,int which) {
				try
				{
					Intent airbnb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage/"));
					startActivity(airbnb);
				}
				catch (ActivityNotFoundException anfe)
				{

				}
				HistorialList.get(0).Data[Dades_App.DATO_INT_5_FACEBOOK] = "1";
				Utilitats.GuardaDadesApp(getApplication(),"dades_App.xml","dades",HistorialList);
			}
		});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Required by Postevent; replies tied to an EventAdapter2 holder are not used on this screen.
	 */
	@Override
	public void dades_rebudes(String result, int stat, EventAdapter2.ViewHolder holder) {

	}
	/**
	 * Required by Postevent; replies tied to an EventAdapter4 holder are not used on this screen.
	 */
	@Override
	public void dades_rebudes(String result, int stat, EventAdapter4.ViewHolder holder) {

	}
}
