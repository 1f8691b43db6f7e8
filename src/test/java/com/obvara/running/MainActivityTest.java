/*
 * Checks the first tab of MainActivity, the one obre() waits on. One test checks the order of the
 * country spinner and the contents of the region spinner. The other checks that a chosen country
 * and region are selected again in a new MainActivity built after nouProces() has emptied
 * PlaceholderFragment's static HistorialList.
 */
package com.obvara.running;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ProvaApp {

    /**
     * Asks the adapter to build row i with no view to reuse, then reads that row's txtComunitat.
     * This compares what a row would display, not the adapter's item objects.
     */
    private static String text(Spinner spinner, int i) {
        return ((TextView) spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.txtComunitat)).getText().toString();
    }

    @Test
    public void startsWithTheListTabSpinners() throws Exception {
        MainActivity main = obre();
        Spinner paisos = pestanya(main, 1).getView().findViewById(R.id.spnPaisLlista);
        Spinner regions = pestanya(main, 1).getView().findViewById(R.id.spnLlista);
        String[] ordre = {"Italia", "Francia", "Alemania", "Reino Unido", "España", "Estados Unidos"};
        assertEquals(ordre.length, paisos.getCount());
        for (int i = 0; i < ordre.length; i++)
            assertEquals(ordre[i], text(paisos, i));
        // For the country selected at start, the region spinner holds 19 entries, with Andalucía
        // at position 0 and Melilla at position 18.
        assertEquals(19, regions.getCount());
        assertEquals("Andalucía", text(regions, 0));
        assertEquals("Melilla", text(regions, 18));
    }

    @Test
    public void theCountryAndRegionChosenComeBackAtTheNextStart() throws Exception {
        MainActivity main = obre();
        Spinner paisos = pestanya(main, 1).getView().findViewById(R.id.spnPaisLlista);
        // Position 4 is España in the order asserted above. deixa() lets the region spinner refill
        // for that country before position 8 is chosen in it.
        paisos.setSelection(4);
        deixa();
        Spinner regions = pestanya(main, 1).getView().findViewById(R.id.spnLlista);
        regions.setSelection(8);
        // Two rows in the list show that the region choice has taken effect before the restart is
        // simulated.
        espera(() -> llista(main, 1).getCount() == 2);

        // After this, PlaceholderFragment's static HistorialList no longer holds the choice, so
        // the positions asserted below cannot come from it.
        nouProces();
        MainActivity segona = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This waits for exactly two rows rather than obre()'s any row, so it is the list of the
        // restored region that gets checked.
        espera(() -> llista(segona, 1).getCount() == 2);
        assertEquals(4, ((Spinner) pestanya(segona, 1).getView().findViewById(R.id.spnPaisLlista)).getSelectedItemPosition());
        assertEquals(8, ((Spinner) pestanya(segona, 1).getView().findViewById(R.id.spnLlista)).getSelectedItemPosition());
    }
}
