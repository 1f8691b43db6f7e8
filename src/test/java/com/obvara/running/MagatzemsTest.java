/*
 * Checks the storage helpers in Utils and FileHelper, and VideoAdapter. It covers JSON files of
 * events per region, favourites and the day's ad, and app data as XML in the files dir and on
 * external storage. It also covers the history XML on external storage, plain text files, and the
 * failures when a file or storage is missing. Fixtures put a distinct value in every slot, so a
 * round trip that drops or shifts a slot fails.
 */
package com.obvara.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

public class MagatzemsTest extends ProvaApp {
    /**
     * JUnit makes a new test instance per test, so each test gets its own Utils.
     */
    private final Utils utils = new Utils();

    /**
     * Two events with each slot k set to "e", the event number, "-" and k. For example, event 1
     * slot 5 is "e1-5".
     */
    private static ArrayList<Dades_Comunitat_App> events() {
        ArrayList<Dades_Comunitat_App> events = new ArrayList<>();
        for (int e = 0; e < 2; e++) {
            events.add(new Dades_Comunitat_App());
            for (int k = 0; k < Dades_Comunitat_App.MAX_DATA; k++)
                events.get(e).Data[k] = "e" + e + "-" + k;
        }
        return events;
    }

    /**
     * One record whose slot k holds "d" followed by k.
     */
    private static ArrayList<Dades_App> dadesApp() {
        ArrayList<Dades_App> dades = new ArrayList<>();
        dades.add(new Dades_App());
        for (int k = 0; k < Dades_App.MAX_DATA; k++)
            dades.get(0).Data[k] = "d" + k;
        return dades;
    }

    /**
     * Fills every history field. Only the date and the user vary between entries.
     */
    private static Historial historial(String data, String usuari) {
        Historial h = new Historial();
        h.dData = data;
        h.Velocitat = "12";
        h.Distancia = "10";
        h.Altitud = "40";
        h.Temps = "50:00";
        h.Username = usuari;
        return h;
    }

    @Test
    public void regionFavouritesAndAdFilesKeepAll62Slots() {
        ArrayList<Dades_Comunitat_App> llegits = new ArrayList<>();
        // Region 1 of country code 700 is written to Aragon.json, and region 2 of code 100 to
        // Bretagne.json below.
        assertEquals(R.string.ResultOk, utils.Guarda_JSON(app(), 1, 700, events()));
        assertTrue(new File(app().getFilesDir(), "Aragon.json").exists());
        assertEquals(R.string.ResultOk, utils.Llig_JSON(app(), 1, 700, llegits));
        assertEquals(2, llegits.size());
        for (int k = 0; k < 62; k++)
            assertEquals("e1-" + k, llegits.get(1).Data[k]);

        assertEquals(R.string.ResultOk, utils.Guarda_JSON(app(), 2, 100, events()));
        assertTrue(new File(app().getFilesDir(), "Bretagne.json").exists());
        // Without region arguments the events go to the favourites file. With FLAG_ANUNCI they go
        // to the ad file.
        utils.Guarda_JSON(app(), events());
        utils.Guarda_JSON(app(), 0, 0, new ArrayList<>(events().subList(0, 1)), Utils.FLAG_ANUNCI);
        // llegits already held two events and still has two after this read, so Llig_JSON refills
        // the list rather than adding to it.
        assertEquals(R.string.ResultOk, utils.Llig_JSON(app(), llegits));
        assertEquals(2, llegits.size());
        // The ad file keeps its single event apart from the two favourites.
        assertEquals(R.string.ResultOk, utils.Llig_JSON(app(), 0, 0, llegits, Utils.FLAG_ANUNCI));
        assertEquals(1, llegits.size());
    }

    @Test
    public void aMissingOrBrokenFileGivesErrorExcepcioAndLeavesTheList() throws Exception {
        ArrayList<Dades_Comunitat_App> llista = events();
        // No favourites file exists yet, so the read fails.
        assertEquals(R.string.ErrorExcepcio, utils.Llig_JSON(app(), llista));
        try (FileWriter f = new FileWriter(new File(app().getFilesDir(), "favorits.json"))) {
            f.write("no es json");
        }
        assertEquals(R.string.ErrorExcepcio, utils.Llig_JSON(app(), llista));
        // After both failures the list keeps its two events unchanged. A failed read does not
        // clear it.
        assertEquals(2, llista.size());
        assertEquals("e0-10", llista.get(0).Data[10]);
        assertEquals(R.string.ErrorExcepcio, utils.cargarHistorial("no_hi_es.xml", new ArrayList<>()));
    }

    @Test
    public void appDataKeepsAll36Slots() throws Exception {
        assertEquals(R.string.ResultOk, utils.GuardaDadesApp(app(), "dades_App.xml", "dades", dadesApp()));
        ArrayList<Dades_App> llegides = new ArrayList<>();
        assertEquals(R.string.ResultOk, utils.cargarDadesApp(app(), "dades_App.xml", llegides));
        // The same XML is copied to external storage, where cargarLlistatApp reads it.
        Files.copy(new File(app().getFilesDir(), "dades_App.xml").toPath(),
                new File(Environment.getExternalStorageDirectory(), "llistat.xml").toPath());
        assertEquals(R.string.ResultOk, utils.cargarLlistatApp("llistat.xml", llegides));
        // llegides held one record and now holds two. Unlike Llig_JSON, cargarLlistatApp adds to
        // the list it is given.
        assertEquals(2, llegides.size());
        for (int k = 0; k < 36; k++) {
            assertEquals("d" + k, llegides.get(0).Data[k]);
            assertEquals("d" + k, llegides.get(1).Data[k]);
        }
    }

    @Test
    public void withoutExternalStorageTheStoresAnswerErrorMemoriaExt() {
        // With external storage removed, each external-storage helper answers ErrorMemoriaExt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(R.string.ErrorMemoriaExt, utils.cargarLlistatApp("llistat.xml", new ArrayList<>()));
        assertEquals(R.string.ErrorMemoriaExt, utils.GuardaHistorial("historial.xml", "historial", historial("1/1/2026", "ana")));
        assertEquals(R.string.ErrorMemoriaExt, utils.cargarHistorial("historial.xml", new ArrayList<>()));
    }

    @Test
    public void eachHistorySaveGoesAfterTheEntriesAlreadyThere() throws Exception {
        utils.GuardaHistorial("historial.xml", "historial", historial("1/1/2026", "ana"));
        // A second save to the same file is added after the first entry rather than replacing it.
        assertEquals(R.string.ResultOk, utils.GuardaHistorial("historial.xml", "historial", historial("2/1/2026", "pau")));
        ArrayList<Historial> llegit = new ArrayList<>();
        assertEquals(R.string.ResultOk, utils.cargarHistorial("historial.xml", llegit));
        assertEquals(2, llegit.size());
        assertEquals("1/1/2026", llegit.get(0).dData);
        assertEquals("pau", llegit.get(1).Username);
        // The second entry is written as an element named Data1, so entries are named by their
        // position.
        assertTrue(new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "historial.xml").toPath())).contains("<Data1 "));

        llegit.remove(0);
        // GuardaListHistorial rewrites the file with only the list given, so the removed first
        // entry is gone.
        assertEquals(R.string.ResultOk, utils.GuardaListHistorial("historial.xml", "historial", llegit));
        ArrayList<Historial> reescrit = new ArrayList<>();
        utils.cargarHistorial("historial.xml", reescrit);
        assertEquals(1, reescrit.size());
        assertEquals("2/1/2026", reescrit.get(0).dData);
    }

    @Test
    public void aHistoryEntryWithoutUsernameReadsAsEmpty() throws Exception {
        try (FileWriter f = new FileWriter(new File(Environment.getExternalStorageDirectory(), "antic.xml"))) {
            // An entry written without a Username element.
            f.write("<historial><Data0 Data=\"3/3/2020\"><Velocitat Velocitat=\"11\"/><Distancia Distancia=\"5\"/>"
                    + "<Altitud Altitud=\"0\"/><Temps Temps=\"27:00\"/></Data0></historial>");
        }
        ArrayList<Historial> llegit = new ArrayList<>();
        assertEquals(R.string.ResultOk, utils.cargarHistorial("antic.xml", llegit));
        assertEquals("27:00", llegit.get(0).Temps);
        // The missing user reads as "", not null.
        assertEquals("", llegit.get(0).Username);
    }

    @Test
    public void textFilesJoinTheirLinesAndAMissingOneReadsEmpty() {
        FileHelper.saveTextToFile(app(), "nota.txt", "primera\nsegona");
        // Reading joins the lines without their newline, and a missing file reads as "".
        assertEquals("primerasegona", FileHelper.readTextFromFile(app(), "nota.txt"));
        assertEquals("", FileHelper.readTextFromFile(app(), "cap.txt"));
    }

    @Test
    public void videoAdapterShowsEachVideosNameAndImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Video> videos = new ArrayList<>();
        for (String nom : new String[]{"Salida", "Llegada"}) {
            Video v = new Video();
            v.sNom = nom;
            v.sImg = servidor.getBase() + "/img/" + nom + ".png";
            videos.add(v);
        }
        VideoAdapter adapter = new VideoAdapter(activity, videos);
        assertEquals(2, adapter.getCount());
        View fila = adapter.getView(1, null, null);
        assertEquals("Llegada", ((TextView) fila.findViewById(R.id.txtNomVideo)).getText());
        espera(() -> ((ImageView) fila.findViewById(R.id.imgVideo)).getDrawable() != null);
        // A recycled row is returned as it is, and its name is replaced by the new position's
        // video.
        assertSame(fila, adapter.getView(0, fila, null));
        assertEquals("Salida", ((TextView) fila.findViewById(R.id.txtNomVideo)).getText());
    }
}
