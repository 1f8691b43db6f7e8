/*
 * Checks the event list tab of MainActivity and the EventAdapter2 rows. The tests cover loading a
 * region's upcoming events from the server and caching them in a JSON file, searching by name,
 * city or distance, and tapping a filtered row. They also cover switching region and opening the
 * day's ad. obre opens the main screen, and llista and pestanya with tab 1 reach the list and its
 * fragment.
 */
package com.obvara.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class LlistaTest extends ProvaApp {

    /**
     * Builds a new row with no recycled view on every call, so the text reflects the adapter's
     * current contents.
     */
    private static String fila(ListView lst, int i, int id) {
        return ((TextView) lst.getAdapter().getView(i, null, lst).findViewById(id)).getText().toString();
    }

    private static Dades_Comunitat_App event(Intent intent) {
        return (Dades_Comunitat_App) intent.getSerializableExtra("EVENT");
    }

    @Test
    public void listsTheRegionsUpcomingEventsAndCachesThem() throws Exception {
        MainActivity main = obre();
        ListView lst = llista(main, 1);
        assertEquals(5, lst.getCount());
        assertEquals("Carrera Nocturna de Sevilla", fila(lst, 0, R.id.text));
        assertEquals("Sevilla (10000 m)", fila(lst, 0, R.id.txtAdapCiutat));
        assertEquals("5 carreras", ShadowToast.getTextOfLatestToast());
        // Loading the region also writes its events to a JSON file in the app's files dir.
        assertTrue(new File(main.getFilesDir(), "Abruzzo.json").exists());
        // The second row comes without an image URL: consulta_imatge.php is asked for it
        lst.getAdapter().getView(1, null, lst);
        espera(() -> demanat("consulta_imatge.php?event=Media"));
    }

    private static Bitmap imatge(View fila) {
        return ((BitmapDrawable) ((ImageView) fila.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    @Test
    public void aRowShownOutOfOrderOrReusedBeforeItsImageUrlCameShowsItsOwnRecordsImage() throws Exception {
        // Slot 10 holds the name, slot 3 the city and slot 17 the image URL. Only the first record
        // starts with an image URL.
        ArrayList<Dades_Comunitat_App> events = new ArrayList<>();
        for (String nom : new String[]{"Carrera Nocturna de Sevilla", "Media Maratón de Sevilla"}) {
            Dades_Comunitat_App event = new Dades_Comunitat_App();
            event.Data[10] = nom;
            event.Data[3] = "Sevilla";
            events.add(event);
        }
        events.get(0).Data[17] = servidor.getBase() + "/img/nocturna.png";
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EventAdapter2 adapter = new EventAdapter2(main, events);
        // The second row comes first and asks for its image URL; its view is reused for the first
        // row before the reply
        View fila = adapter.getView(1, null, null);
        // The view made for row 1, whose image URL is still being fetched, is reused at once for
        // row 0.
        adapter.getView(0, fila, null);
        // The reply for row 1 fills its slot 17. After that, the pending load for the old row
        // could land on the reused view.
        espera(() -> events.get(1).Data[17].contains("http"));
        // A separate adapter draws row 0 in a fresh view, giving the image the reused view must
        // match.
        View nocturna = new EventAdapter2(main, events).getView(0, null, null);
        espera(() -> imatge(nocturna) != null && imatge(fila) != null);
        deixa();
        // assertSame requires the very same Bitmap object, so the reused view must end on row 0's
        // image and not row 1's.
        assertSame(imatge(nocturna), imatge(fila));
    }

    @Test
    public void theSearchFiltersByNameCityOrDistanceWhateverTheCase() throws Exception {
        MainActivity main = obre();
        EditText cerca = pestanya(main, 1).getView().findViewById(R.id.edtSearch);
        // Upper-case input still matches, so the search ignores case.
        cerca.setText("CASTILLO");
        assertEquals("Subida al Castillo", fila(llista(main, 1), 0, R.id.text));
        cerca.setText("sevilla");
        assertEquals(4, llista(main, 1).getCount());
        // A distance typed as digits matches the event of that length.
        cerca.setText("21097");
        assertEquals("Media Maratón de Sevilla", fila(llista(main, 1), 0, R.id.text));
        cerca.setText("");
        assertEquals(5, llista(main, 1).getCount());
    }

    @Test
    public void aTappedFilteredRowGoesFirstInFavouritesAndOpensItsDetail() throws Exception {
        MainActivity main = obre();
        ((EditText) pestanya(main, 1).getView().findViewById(R.id.edtSearch)).setText("málaga");
        llista(main, 1).performItemClick(null, 0, 0);
        Intent intent = seguent(main);
        assertEquals(DescripcioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Subida al Castillo", event(intent).Data[10]);
        ArrayList<Dades_Comunitat_App> favorits = new ArrayList<>();
        new Utils().Llig_JSON(app(), favorits);
        // The tapped event is written first in the favourites file. Its first slot, "3",
        // identifies it.
        assertEquals("3", favorits.get(0).Data[0]);
    }

    @Test
    public void aRegionChangeLeavesNoStaleSearchBehind() throws Exception {
        MainActivity main = obre();
        ((EditText) pestanya(main, 1).getView().findViewById(R.id.edtSearch)).setText("castillo");
        ((Spinner) pestanya(main, 1).getView().findViewById(R.id.spnLlista)).setSelection(8);
        espera(() -> llista(main, 1).getCount() == 2);
        llista(main, 1).performItemClick(null, 0, 0);
        assertEquals("Cursa de Reus", event(seguent(main)).Data[10]);
    }

    @Test
    public void theDaysAdForTheRegionOpensWithItsPosterAndInfo() throws Exception {
        Calendar c = Calendar.getInstance();
        // The day value is year + 30 × (month + 1) + date; MONTH counts from 0, hence the + 1. For
        // example, MONTH 2 and DATE 5 give the year plus 95.
        int dia = c.get(Calendar.YEAR) + 30 * (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE);
        // Stores an ad for event 3 in region 0 on today's value before the app opens, so startup
        // finds it.
        demana("insereix_anunci.php", "id_event=3&comunitat=0&dia=" + dia);
        MainActivity main = obre();
        espera(() -> demanat("recupera_anunci.php?dia=" + dia + "&comunitat=0"));
        // The ad screen is started only when the recupera_anunci reply arrives, so its intent is
        // awaited.
        Intent anunci = esperaSeguent(main);
        assertEquals(AnunciActivity.class.getName(), anunci.getComponent().getClassName());
        assertEquals(servidor.getBase() + "/img/cartell3.png", anunci.getStringExtra("URL_CARTELL"));
        AnunciActivity activitat = Robolectric.buildActivity(AnunciActivity.class, anunci).setup().get();
        // The ad's button opens the event's web page.
        activitat.findViewById(R.id.dummy_button).performClick();
        assertEquals("https://www.example.org/castillo", seguent(activitat).getDataString());
    }

    @Test
    public void eventsOfTodayOrEarlierAndOfOtherRegionsAreNotListed() throws Exception {
        MainActivity main = obre();
        ListView lst = llista(main, 1);
        for (int i = 0; i < lst.getCount(); i++) {
            // Events whose names contain these words must never be listed, neither in a test row's
            // text nor anywhere else.
            assertFalse(fila(lst, i, R.id.text).contains("Hoy"));
            assertFalse(fila(lst, i, R.id.text).contains("Silvestre"));
        }
        // Region 8's events handed to the list of region 0 (stat 0 is CONSULTA_EVENTS)
        pestanya(main, 1).dades_rebudes(demana("recupera_event.php", "comunitat=8"), 0);
        // Every event of region 8 is dropped because the tab lists region 0, so the list ends with
        // zero rows.
        assertEquals(0, lst.getCount());
    }

    @Test
    public void aDistanceOfZeroOrNullIsNotShownBesideTheCity() throws Exception {
        ListView lst = llista(obre(), 1);
        // Rows 3 and 4 have a distance of zero and null. Their city line shows the city alone,
        // without a distance in brackets.
        assertEquals("Milla de Triana", fila(lst, 3, R.id.text));
        assertEquals("Sevilla", fila(lst, 3, R.id.txtAdapCiutat));
        assertEquals("Cross de Sevilla", fila(lst, 4, R.id.text));
        assertEquals("Sevilla", fila(lst, 4, R.id.txtAdapCiutat));
    }
}
