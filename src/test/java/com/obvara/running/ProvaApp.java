package com.obvara.running;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvara.running.main.PlaceholderFragment;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.ServidorCurses;

/**
 * Plays Android's part for the tests, as on a phone: external storage mounted, Picasso's provider
 * installed, a new process per test, and the backend stand-in on 127.0.0.1 with dades_prova.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProvaApp {
    protected ServidorCurses servidor;
    /** The detail that detall() opened, to take it through its lifecycle. */
    protected static ActivityController<DescripcioActivity> controlDetall;

    @Before
    public void prepara() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PicassoProvider.class);
        try (InputStream dades = getClass().getResourceAsStream("/dades_prova.json")) {
            servidor = ServidorCurses.inicia(new JSONObject(new Scanner(dades, "UTF-8").useDelimiter("\\A").next()));
        }
        nouProces();
    }

    @After
    public void atura() {
        servidor.atura();
    }

    /** What a new process starts with: PlaceholderFragment's static list of saved selections is empty. */
    protected static void nouProces() throws Exception {
        Field historial = PlaceholderFragment.class.getDeclaredField("HistorialList");
        historial.setAccessible(true);
        ((ArrayList<?>) historial.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, while the replies come in. */
    protected static void espera(BooleanSupplier condicio) throws InterruptedException {
        for (int i = 0; i < 400 && !compleix(condicio); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("the screen never got there", compleix(condicio));
    }

    private static boolean compleix(BooleanSupplier condicio) {
        try {
            return condicio.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Lets the replies already asked for arrive. */
    protected static void deixa() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    protected boolean demanat(String peticio) {
        synchronized (servidor) {
            for (String p : servidor.peticions)
                if (p.startsWith(peticio.substring(0, peticio.indexOf('?') + 1)) && p.contains(peticio.substring(peticio.indexOf('?') + 1)))
                    return true;
        }
        return false;
    }

    /** Asks the backend stand-in directly, as another user of the service would. */
    protected String demana(String endpoint, String form) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(servidor.getBase() + "/curses_populars/" + endpoint).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(form.getBytes("UTF-8"));
        return new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    protected static MainActivity obre() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        espera(() -> llista(main, 1).getAdapter().getCount() > 0);
        deixa();
        return main;
    }

    protected static PlaceholderFragment pestanya(MainActivity main, int seccio) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(seccio - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("section_number") == seccio)
                return (PlaceholderFragment) f;
        return null;
    }

    protected static ListView llista(MainActivity main, int seccio) {
        return (ListView) pestanya(main, seccio).getView().findViewById(R.id.lstEvent);
    }

    protected static Intent seguent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the next activity that the app starts, while the replies come in. */
    protected static Intent esperaSeguent(Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            deixa();
            intent = seguent(activity);
        }
        return intent;
    }

    /** Opens the detail of row n of the list tab, as a tap there does. */
    protected static DescripcioActivity detall(int fila) throws InterruptedException {
        MainActivity main = obre();
        llista(main, 1).performItemClick(null, fila, fila);
        controlDetall = Robolectric.buildActivity(DescripcioActivity.class, seguent(main)).setup();
        DescripcioActivity detall = controlDetall.get();
        espera(() -> ((ListView) detall.findViewById(R.id.lstcomentaris)).getAdapter() != null);
        deixa();
        return detall;
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
