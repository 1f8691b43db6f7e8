/*
 * Exercises the map tab (section 2). Marker views are found among the children of the map
 * fragment's view by their Marker tag, and each Marker carries its event as its own tag. The tests
 * tap markers and check the info window, the list placed in LytEvents, the intents started, the
 * stored favourites, a region with no events, and which events get a marker.
 */
package com.obvara.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.obvara.running.main.PlaceholderFragment;

import org.junit.Test;

import java.util.ArrayList;

public class MapaTest extends ProvaApp {

    /**
     * The map is a child fragment of the tab, so it is looked up through the tab's child fragment
     * manager. Its view's children are the markers and, after a tap, the info window.
     */
    private static ViewGroup mapa(PlaceholderFragment pestanya) {
        return (ViewGroup) pestanya.getChildFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** The marker views of the map, by their event's id. */
    private static ArrayList<View> marcadors(ViewGroup mapa) {
        // Only children tagged with a Marker are kept, in child order. The info window and any
        // other child are skipped.
        ArrayList<View> marcadors = new ArrayList<>();
        for (int i = 0; i < mapa.getChildCount(); i++)
            if (mapa.getChildAt(i).getTag() instanceof Marker)
                marcadors.add(mapa.getChildAt(i));
        return marcadors;
    }

    /**
     * Two levels of tags: the view's tag is the Marker, and the Marker's tag is the event, whose
     * Data[0] is the id compared in these tests.
     */
    private static String id(View marcador) {
        return ((Dades_Comunitat_App) ((Marker) marcador.getTag()).getTag()).Data[0];
    }

    @Test
    public void aTappedMarkerShowsItsInfoWindowAndOpensTheEvent() throws Exception {
        MainActivity main = obre();
        PlaceholderFragment pestanya = pestanya(main, 2);
        // Markers exist only once the reply for the region has arrived, so the test waits for at
        // least one.
        espera(() -> marcadors(mapa(pestanya)).size() > 0);
        View nocturna = marcadors(mapa(pestanya)).get(0);
        assertEquals("1", id(nocturna));
        nocturna.performClick();
        // After the tap, the info window is expected as the map view's first child.
        View finestra = mapa(pestanya).getChildAt(0);
        assertEquals("Carrera Nocturna de Sevilla", ((TextView) finestra.findViewById(R.id.TxtEvent)).getText());
        // Only the dd/MM/yyyy shape of the date is checked, not its value.
        assertTrue(((TextView) finestra.findViewById(R.id.TxtData)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        ListView mateixPoble = (ListView) ((LinearLayout) pestanya.getView().findViewById(R.id.LytEvents)).getChildAt(0);
        assertEquals(3, mateixPoble.getAdapter().getCount());
        // performItemClick gets no view, only position 1 and id 1. The row there opens the event
        // whose id is "2".
        mateixPoble.performItemClick(null, 1, 1);
        Intent intent = seguent(main);
        assertEquals("2", ((Dades_Comunitat_App) intent.getSerializableExtra("EVENT")).Data[0]);
        // Tapping the info window opens the tapped marker's own event, id "1".
        finestra.performClick();
        assertEquals("1", ((Dades_Comunitat_App) seguent(main).getSerializableExtra("EVENT")).Data[0]);
        ArrayList<Dades_Comunitat_App> favorits = new ArrayList<>();
        // Llig_JSON fills the list from storage. Event 1 is expected first and event 2 second,
        // although event 2 was opened first.
        new Utils().Llig_JSON(app(), favorits);
        assertEquals("1", favorits.get(0).Data[0]);
        assertEquals("2", favorits.get(1).Data[0]);
    }

    @Test
    public void aRegionWithoutEventsLeavesNoMarkerAndNoListedEvent() throws Exception {
        PlaceholderFragment pestanya = pestanya(obre(), 2);
        espera(() -> marcadors(mapa(pestanya)).size() > 0);
        marcadors(mapa(pestanya)).get(0).performClick();
        ((Spinner) pestanya.getView().findViewById(R.id.spnComunitat)).setSelection(1);
        espera(() -> marcadors(mapa(pestanya)).isEmpty());
        assertEquals(0, ((LinearLayout) pestanya.getView().findViewById(R.id.LytEvents)).getChildCount());
    }

    @Test
    public void onlyEventsWithUsableCoordinatesGetAMarker() throws Exception {
        PlaceholderFragment pestanya = pestanya(obre(), 2);
        espera(() -> marcadors(mapa(pestanya)).size() > 0);
        ArrayList<String> ids = new ArrayList<>();
        for (View marcador : marcadors(mapa(pestanya)))
            ids.add(id(marcador));
        // Comparing the list's string form checks both which ids have a marker and their order.
        // Event 2 has none.
        assertEquals("[1, 3, 4]", ids.toString());
    }
}
