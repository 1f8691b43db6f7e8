package com.obvara.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
        assertTrue(new File(main.getFilesDir(), "Abruzzo.json").exists());
        // The second row comes without an image URL: consulta_imatge.php is asked for it
        lst.getAdapter().getView(1, null, lst);
        espera(() -> demanat("consulta_imatge.php?event=Media"));
    }

    @Test
    public void theSearchFiltersByNameCityOrDistanceWhateverTheCase() throws Exception {
        MainActivity main = obre();
        EditText cerca = pestanya(main, 1).getView().findViewById(R.id.edtSearch);
        cerca.setText("CASTILLO");
        assertEquals("Subida al Castillo", fila(llista(main, 1), 0, R.id.text));
        cerca.setText("sevilla");
        assertEquals(4, llista(main, 1).getCount());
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
        int dia = c.get(Calendar.YEAR) + 30 * (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE);
        demana("insereix_anunci.php", "id_event=3&comunitat=0&dia=" + dia);
        MainActivity main = obre();
        espera(() -> demanat("recupera_anunci.php?dia=" + dia + "&comunitat=0"));
        Intent anunci = esperaSeguent(main);
        assertEquals(AnunciActivity.class.getName(), anunci.getComponent().getClassName());
        assertEquals(servidor.getBase() + "/img/cartell3.png", anunci.getStringExtra("URL_CARTELL"));
        AnunciActivity activitat = Robolectric.buildActivity(AnunciActivity.class, anunci).setup().get();
        activitat.findViewById(R.id.dummy_button).performClick();
        assertEquals(servidor.getBase() + "/img/cartell3.png", seguent(activitat).getDataString());
    }

    @Test
    public void eventsOfTodayOrEarlierAndOfOtherRegionsAreNotListed() throws Exception {
        MainActivity main = obre();
        ListView lst = llista(main, 1);
        for (int i = 0; i < lst.getCount(); i++) {
            assertFalse(fila(lst, i, R.id.text).contains("Hoy"));
            assertFalse(fila(lst, i, R.id.text).contains("Silvestre"));
        }
        // Region 8's events handed to the list of region 0 (stat 0 is CONSULTA_EVENTS)
        pestanya(main, 1).dades_rebudes(demana("recupera_event.php", "comunitat=8"), 0);
        assertEquals(0, lst.getCount());
    }

    @Test
    public void aDistanceOfZeroOrNullIsNotShownBesideTheCity() throws Exception {
        ListView lst = llista(obre(), 1);
        assertEquals("Milla de Triana", fila(lst, 3, R.id.text));
        assertEquals("Sevilla", fila(lst, 3, R.id.txtAdapCiutat));
        assertEquals("Cross de Sevilla", fila(lst, 4, R.id.text));
        assertEquals("Sevilla", fila(lst, 4, R.id.txtAdapCiutat));
    }
}
