/*
 * Covers tabs 3, 4 and 5 of MainActivity: most viewed, most liked, and results with a search box.
 * tria picks a country and a region on a tab and waits for its lstEvent. fila reads a row as
 * drawn, and obert waits for the activity the app starts. The last two tests check the region
 * value sent to the server and the number of rows kept from a long reply.
 */
package com.obvara.running;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvara.running.main.PlaceholderFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PestanyesTest extends ProvaApp {

    /** Picks country and region on tab 3, 4 or 5 and waits for its list. */
    private static ListView tria(MainActivity main, int seccio, int pais, int regio) throws Exception {
        PlaceholderFragment pestanya = pestanya(main, seccio);
        ((Spinner) pestanya.getView().findViewById(R.id.spnPaisLlista)).setSelection(pais);
        deixa();
        ((Spinner) pestanya.getView().findViewById(R.id.spnLlista)).setSelection(regio);
        deixa();
        ListView lst = pestanya.getView().findViewById(R.id.lstEvent);
        espera(() -> lst.getCount() > 0);
        return lst;
    }

    private static String fila(ListView lst, int i, int id) {
        return ((TextView) lst.getAdapter().getView(i, null, lst).findViewById(id)).getText().toString();
    }

    /**
     * An intent with an EVENT extra opens a detail and is identified by Data[10], which the tests
     * compare with event names. Any other intent is a link and is identified by its data string.
     */
    private static String obert(MainActivity main) throws Exception {
        Intent intent = esperaSeguent(main);
        return intent.hasExtra("EVENT") ? ((Dades_Comunitat_App) intent.getSerializableExtra("EVENT")).Data[10] : intent.getDataString();
    }

    @Test
    public void theMostViewedTabListsByVisitsAndOpensTheEvent() throws Exception {
        MainActivity main = obre();
        // Section 3, country 4 (España), region 0. The first row is expected to be the most
        // visited event.
        ListView lst = tria(main, 3, 4, 0);
        assertEquals("Media Maratón de Sevilla", fila(lst, 0, R.id.text));
        // The row's textdata field shows "1" for the first event.
        assertEquals("1", fila(lst, 0, R.id.textdata));
        assertEquals("Carrera Nocturna de Sevilla", fila(lst, 1, R.id.text));
        // The click passes no view, only position and id. The next started activity should be the
        // second row's event.
        lst.performItemClick(null, 1, 1);
        assertEquals("Carrera Nocturna de Sevilla", obert(main));
        lst.performItemClick(null, 0, 0);
        assertEquals("Media Maratón de Sevilla", obert(main));
    }

    @Test
    public void aTabsChosenCountryAndRegionComeBackAtTheNextStart() throws Exception {
        // Chooses España (4) and region 8 on tab 3, then empties the static saved selections the
        // way a new process would.
        tria(obre(), 3, 4, 8);
        nouProces();
        PlaceholderFragment pestanya = pestanya(obre(), 3);
        // obre() waits only for tab 1, so the restored tab 3 is awaited here, until it shows the
        // two rows of region 8.
        espera(() -> ((ListView) pestanya.getView().findViewById(R.id.lstEvent)).getCount() == 2);
        assertEquals(4, ((Spinner) pestanya.getView().findViewById(R.id.spnPaisLlista)).getSelectedItemPosition());
        assertEquals(8, ((Spinner) pestanya.getView().findViewById(R.id.spnLlista)).getSelectedItemPosition());
    }

    @Test
    public void theMostLikedTabListsByLikesAndOpensTheEvent() throws Exception {
        MainActivity main = obre();
        // On tab 4 the same region is ordered by likes, so a different event comes first.
        ListView lst = tria(main, 4, 4, 0);
        assertEquals("Subida al Castillo", fila(lst, 0, R.id.text));
        assertEquals("Media Maratón de Sevilla", fila(lst, 1, R.id.text));
        lst.performItemClick(null, 0, 0);
        assertEquals("Subida al Castillo", obert(main));
    }

    @Test
    public void theResultsTabListsPastEventsFiltersThemAndOpensTheirLink() throws Exception {
        MainActivity main = obre();
        ListView lst = tria(main, 5, 4, 0);
        // Only past events are listed, so this region gives a single row.
        assertEquals(1, lst.getCount());
        assertEquals("San Silvestre de Cádiz", fila(lst, 0, R.id.text));
        EditText cerca = pestanya(main, 5).getView().findViewById(R.id.edtSearch);
        // The filter takes effect without running the looper. Upper case still matches, so
        // matching ignores case.
        cerca.setText("SILVESTRE");
        assertEquals(1, ((ListView) pestanya(main, 5).getView().findViewById(R.id.lstEvent)).getCount());
        // "jerez" is not in the row's name, yet the row stays, so the filter also matches
        // something other than the shown name.
        cerca.setText("jerez");
        assertEquals(1, ((ListView) pestanya(main, 5).getView().findViewById(R.id.lstEvent)).getCount());
        cerca.setText("maratón");
        assertEquals(0, ((ListView) pestanya(main, 5).getView().findViewById(R.id.lstEvent)).getCount());
        // Clearing the filter brings the row back before it is tapped.
        cerca.setText("");
        ((ListView) pestanya(main, 5).getView().findViewById(R.id.lstEvent)).performItemClick(null, 0, 0);
        // A result row opens its web link rather than an event detail, so obert returns the link's
        // data string.
        assertEquals("https://www.example.org/resultados-cadiz", obert(main));
    }

    @Test
    public void theRegionSentIsThePositionForSpainAndCodePlusPositionOtherwise() throws Exception {
        PlaceholderFragment pestanya = pestanya(obre(), 3);
        ((Spinner) pestanya.getView().findViewById(R.id.spnPaisLlista)).setSelection(4);
        deixa();
        ((Spinner) pestanya.getView().findViewById(R.id.spnLlista)).setSelection(2);
        espera(() -> demanat("consulta_vistos.php?comunitat=2"));
        ((Spinner) pestanya.getView().findViewById(R.id.spnPaisLlista)).setSelection(1);
        espera(() -> demanat("consulta_vistos.php?comunitat=102"));
    }

    @Test
    public void theViewedAndLikedListsStopAfterMaxVistosPlusTwo() throws Exception {
        // Sixty rows with visits and likes descending from 60 to 1 make a reply longer than the
        // limit under test.
        JSONArray molts = new JSONArray();
        for (int i = 0; i < 60; i++)
            molts.put(new JSONObject().put("nom", "Carrera " + i).put("visites", 60 - i).put("agrada", 60 - i)
                    .put("webURLimatge", "").put("web", ""));
        MainActivity main = obre();
        for (int seccio = 3; seccio <= 4; seccio++) {
            PlaceholderFragment pestanya = pestanya(main, seccio);
            // The two waits let the tab's own request and reply finish first, so that reply is not
            // the one on screen when the count is read.
            deixa();
            deixa();
            // Stats 2 and 3 are CONSULTA_VISTOS and CONSULTA_LIKES
            pestanya.dades_rebudes(molts.toString(), seccio - 1);
            // 52 of the 60 rows are kept, which by the test's name is MaxVistos plus two.
            assertEquals(52, ((ListView) pestanya.getView().findViewById(R.id.lstEvent)).getCount());
        }
    }
}
