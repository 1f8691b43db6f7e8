/*
 * Builds the tabbed main screen. onCreate loads the app data. The first time the stored user id is
 * "0", it replaces it with a random UUID and saves it. The id is published in the static id_usari
 * for other classes. onCreate then creates a notification channel and fills a pager with five
 * fragments from PlaceholderFragment.newInstance. Only the first tab gets the index of an event
 * passed in the launching intent.
 */
package com.obvara.running;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvara.running.main.PlaceholderFragment;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The five tabs (list, map, most viewed, most liked, results). An event handed in by the
 * notification under "Event" is opened by the list tab.
 */
public class MainActivity extends AppCompatActivity {
    private static final String[] TITOLS = {"Carreras", "Mapa", "Más vistas", "Más gustadas", "Resultados"};
    /**
     * The id of this install, made once and kept in dades_App.xml.
     */
    public static String id_usari = "";
    private Utils Utilitats = new Utils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ArrayList<Dades_App> Dades = new ArrayList<Dades_App>();
        // When loading fails or yields no record, a fresh Dades_App is added, so the get(0) calls
        // below have a record to read.
        if (Utilitats.cargarDadesApp(this, Dades_App.DATO_FILE_STORE, Dades) != R.string.ResultOk || Dades.isEmpty())
            Dades.add(new Dades_App());
        if (Dades.get(0).Data[Dades_App.DATO_INT_ID_USUARI].equals("0")) {
            Dades.get(0).Data[Dades_App.DATO_INT_ID_USUARI] = UUID.randomUUID().toString();
            // The new id is saved at once, so later starts read the same id instead of making
            // another.
            Utilitats.GuardaDadesApp(this, Dades_App.DATO_FILE_STORE, "dades", Dades);
        }
        id_usari = Dades.get(0).Data[Dades_App.DATO_INT_ID_USUARI];

        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every start.
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("3009", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));

        Dades_Comunitat_App Event = (Dades_Comunitat_App) getIntent().getSerializableExtra("Event");
        // Without an Event extra, the first tab gets "" like the other tabs.
        final String parametre1 = (Event != null) ? Event.Data[Dades_Comunitat_App.DATO_INT_INDEX] : "";

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // With this behavior only the visible fragment is resumed, and the pages beside it stop at
        // started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Tab numbers are 1-based. For example, position 0 becomes tab 1, titled
                // "Carreras", and it is the only tab given parametre1.
                return PlaceholderFragment.newInstance(position + 1, position == 0 ? parametre1 : "");
            }

            @Override
            public int getCount() {
                return TITOLS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITOLS[position];
            }
        });
    }
}
