/*
 * Activity that fetches and shows a diet plan for an event passed in the Intent extras. A tap on
 * the plan button turns three checkboxes into "0"/"1" flags, shows a progress dialog and starts a
 * PostTask. Because PostTask is given this activity as its Postevent, the reply comes back to
 * dades_rebudes, which closes the dialog and puts the text in the main view. The share button
 * sends that text through a chooser. A banner ad loads once, after the first layout; each plan tap
 * also requests a Google interstitial and falls back to Unity Ads when that fails to load.
 */
package com.obvara.running;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class pla_dieta  extends AppCompatActivity implements Postevent
{
    /**
     * Extra key under which the caller must put the serialized event; onCreate reads it back.
     */
    public static final String DATO_EVENT = "EVENT";
    public static final String DATO_PLA = "PLA";
    /**
     * Event for this screen, set in onCreate; consulta_dieta reads its index to build the request.
     */
    Dades_Comunitat_App dades;

    /**
     * Banner unit passed to loadBanner on the first layout pass.
     */
    private static final String AD_UNIT_ID1 = "YOUR_BANNER_AD_UNIT_ID";
    private static final String AD_UNIT_ID2 = "YOUR_BANNER_AD_UNIT_ID_2";
    /**
     * Last interstitial loaded, reset to null after a failed load.
     */
    private InterstitialAd mInterstitialAd;



    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Stays false until the first global layout, so loadBanner runs once even though the listener
     * also fires on later layouts.
     */
    private boolean initialLayoutComplete = false;
    /**
     * Progress dialog for a running request; consulta_dieta reuses it if it is still open, and
     * dades_rebudes nulls it so the next request builds a new one.
     */
    private ProgressDialog pd=null;

    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    /**
     * Unity Ads placement used both to load and to show the fallback interstitial.
     */
    private String adUnitId = "Intersitial";
    String TAG="MostraAnunciGoogle";

    /**
     * Lets the anonymous ad callbacks pass this activity, since inside them this would mean the
     * callback object.
     */
    Activity MyActivity = this;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.layout_dieta );

        Bundle extras = getIntent().getExtras();
        // Without extras nothing below runs: there is no title, no button listener and no banner.
        if ( extras != null )
        {
            // The caller must supply a Dades_Comunitat_App under DATO_EVENT; otherwise dades is
            // null and the next line throws.
            dades = ( Dades_Comunitat_App ) extras.getSerializable( DATO_EVENT );
            setTitle(dades.Data[Dades_Comunitat_App.DATO_INT_NOM]);



            ImageButton btnCalcularPlan = findViewById(R.id.imageButton);
            btnCalcularPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckBox chkceliac = findViewById(R.id.chkceliac);
                    CheckBox chkintoleranciagluten = findViewById(R.id.chkintoleranciagluten);
                    CheckBox chkintolerancialactosa = findViewById(R.id.chkintolerancialactosa);

                    // Each restriction is sent as "1" when checked and "0" otherwise; for example,
                    // only the lactose box checked gives celiac 0, gluten 0, lactosa 1.
                    String sceliac = "0";
                    String sgluten = "0";
                    String slactosa = "0";
                    if (chkceliac.isChecked())
                            sceliac = "1";
                    if (chkintoleranciagluten.isChecked())
                            sgluten = "1";
                    if (chkintolerancialactosa.isChecked())
                        slactosa = "1";

                    // The request runs asynchronously, and the plan text arrives later in
                    // dades_rebudes.
                    consulta_dieta(sceliac,sgluten,slactosa);

                    //  Anunci
                    MostraAnunciGoogle();

                }
            });

            ImageView btnShare=findViewById(R.id.imgshare);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv_content = ( TextView ) findViewById( R.id.tv_main_content );
                    String sText = tv_content.getText().toString();
                    // Nothing is shared while no plan has been received.
                    if (sText.isEmpty()) return;

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, tv_content.getText());
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, getString(R.string.btnCompartir)));

                }
            });

            adContainerView = findViewById(R.id.fadView1);
            // The AdView is added to the container before its size is known; loadBanner sets the
            // unit id and size later.
            adView = new AdView(this);
            adContainerView.addView(adView);

            // Loading waits for layout so that the container has a real width for sizing the
            // adaptive banner.
            adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true;
                        loadBanner(AD_UNIT_ID1);
                    }
                }
            });


        }
    }

    /**
     * Sets the unit id and the adaptive size on the AdView, then starts one ad request.
     */
    private void loadBanner(String AD) {
        adView.setAdUnitId(AD);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest =
                new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Sizes an anchored adaptive banner to the container width in dp. For example, a 1080 px
     * container at density 2.625 gives 1080 / 2.625 = 411.4, which truncates to 411 dp.
     */
    private AdSize getAdSize() {
        Rect bounds = null;
        // WindowMetrics exists only from API 30 (R); on older versions bounds stays null and the
        // display metrics are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentMetrics = this.getWindowManager().getCurrentWindowMetrics();
            bounds = currentMetrics.getBounds();
        }

        float widthPixels = adContainerView.getWidth();
        // Before layout the container width is 0, so the full window width from WindowMetrics is
        // used instead, or below API 30 the width from the display metrics.
        if (widthPixels == 0) {
            widthPixels = bounds != null ? bounds.width() : getResources().getDisplayMetrics().widthPixels;
        }

        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * These two overloads that take a holder are empty; only the two-argument form below updates
     * the screen.
     */
    public void dades_rebudes( String sData, int nStatus, EventAdapter2.ViewHolder holder){};
    public void dades_rebudes( String sData, int nStatus, EventAdapter4.ViewHolder holder){};

    /**
     * Receives the reply text, closes the progress dialog if one is open, and shows the text
     * unchanged; nStatus is not read.
     */
    public void dades_rebudes( String sData, int nStatus )
    {
        if (pd!=null)
        {
            pd.dismiss();
            pd = null;
        }
        TextView tv_content = ( TextView ) findViewById( R.id.tv_main_content );
        tv_content.setText( sData );
    }

    /**
     * Puts the event index and the three flags into the query string and hands the URL to
     * PostTask, with a timeout value of 200000 and stat 1. For example, index 42 with only gluten
     * checked ends in id=42&celiac=0&gluten=1&lactosa=0. The array passes the URL first, then "id"
     * and the index again.
     */
    private void consulta_dieta(String sceliac,String sgluten,String slactosa){

        // An earlier tap whose reply has not arrived leaves pd set, so its dialog is shown again
        // instead of a second one being created.
        if (pd==null)
            pd = new ProgressDialog(this, R.style.TransparentProgressDialog);
        pd.show();

        String buscar = "http://api.example/curses_populars/pla/dieta.php?id="+dades.Data[Dades_Comunitat_App.DATO_INT_INDEX]+
                "&celiac="+sceliac+"&gluten="+sgluten+"&lactosa="+slactosa;

        PostTask postTask = new PostTask(this);
        postTask.setTimeout(200000);
        postTask.setStat(1);
        postTask.execute(new String[]{buscar, "id", dades.Data[Dades_Comunitat_App.DATO_INT_INDEX]});

    }

    /**
     * Loads a Google interstitial and shows it as soon as it loads. If the load fails, Unity Ads
     * is asked to load its placement, and loadListener shows that ad. Each plan tap starts a fresh
     * load.
     */
    private void MostraAnunciGoogle() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(MyActivity);
                        } else {
                            Log.d("MostraAnunciGoogle", "The interstitial ad wasn't ready yet.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;

                        UnityAds.load(adUnitId, loadListener);

                    }
                });

    }

    /**
     * Shows the Unity placement as soon as it loads, with showListener reporting the outcome; a
     * failed load is only logged.
     */
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            // showListener is read when this callback runs, not when the field is set, so its
            // later declaration does not leave it null here.
            UnityAds.show(MyActivity, adUnitId, new UnityAdsShowOptions(), showListener);

        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
        }
    };

    /**
     * Only logs each stage of showing the Unity ad; nothing on screen changes.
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
}
