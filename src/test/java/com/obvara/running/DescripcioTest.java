/*
 * Checks DescripcioActivity, the event detail screen, and the chat and gallery screens it opens,
 * against the server run by ProvaApp. Each test opens one event's detail with detall; indices 0, 1
 * and 2 give events with all parts, with few parts, and with four routes. Fields filled by later
 * replies are awaited with espera rather than asserted at once. Intents the screens start are read
 * with seguent, and the requests sent to the server are checked with demanat.
 */
package com.obvara.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class DescripcioTest extends ProvaApp {

    private static String text(DescripcioActivity d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of the ChatMessage at index i. It serves both the detail's comment list
     * and the chat's bubble list, since both adapters hold ChatMessage items.
     */
    private static String comentari(ListView lst, int i) {
        return ((ChatMessage) lst.getAdapter().getItem(i)).message;
    }

    /**
     * The latest dialog's custom view. The tests take its first child as the rating bar or the
     * comment field.
     */
    private static ViewGroup dialeg() {
        return (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /**
     * Pressing the positive button runs the dialog's accept action, which sends the rating or
     * comment.
     */
    private static void accepta() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheEventsPartsFromTheServer() throws Exception {
        DescripcioActivity d = detall(0);
        assertEquals("Carrera Nocturna de Sevilla", text(d, R.id.txtnomcursa));
        assertEquals("10000 m", text(d, R.id.distancia));
        assertEquals("+40", text(d, R.id.desnivell));
        assertEquals("Sevilla", text(d, R.id.txtciutat));
        // Only the shape of the date is checked, two digits, two digits and four digits, not its
        // value.
        assertTrue(text(d, R.id.txtdata).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals("Recorrido urbano.", text(d, R.id.txtdescripcio));
        // The video title and the vote count come in separate later replies, so both are awaited
        // together.
        espera(() -> "Resumen".equals(text(d, R.id.txtvideo)) && "0 votos".equals(text(d, R.id.txtpuntuacio)));
        assertNotNull(d.findViewById(R.id.galeria));
        assertEquals("Ruta corta", text(d, R.id.ruta1));
        assertEquals("Ruta larga", text(d, R.id.ruta2));
        // This event has two routes, so the third route view is absent rather than left empty.
        assertNull(d.findViewById(R.id.ruta3));
        assertEquals("No hay mensajes", comentari(d.findViewById(R.id.lstcomentaris), 0));
        assertFalse(d.findViewById(R.id.txtplaentrenamentresposta).isShown());
        assertFalse(d.findViewById(R.id.txtrespostanutricio).isShown());
        assertEquals("Carrera Nocturna de Sevilla", ((TextView) ((ViewGroup) d.findViewById(R.id.mapView)).getChildAt(0)).getText());
        // Opening the detail sends an alarm request for event 1 carrying this install's id.
        assertTrue(demanat("set_alarm_event.php?id_event=1&id_usuari=" + MainActivity.id_usari));
        espera(() -> ((ImageView) d.findViewById(R.id.imgcursa)).getDrawable() != null);
    }

    @Test
    public void partsTheServerHasNoneOfAreRemoved() throws Exception {
        DescripcioActivity d = detall(1);
        // Views for parts the server lacks are removed from the layout, so findViewById returns
        // null rather than a hidden view.
        espera(() -> d.findViewById(R.id.txtvideo) == null && d.findViewById(R.id.galeria) == null);
        assertNull(d.findViewById(R.id.desnivell));
        assertNull(d.findViewById(R.id.imgvideo));
        assertNull(d.findViewById(R.id.wikiloc));
        assertNull(d.findViewById(R.id.ruta1));
    }

    @Test
    public void withFourRoutesTheFirstThreeShowAndOpenTheirUrls() throws Exception {
        DescripcioActivity d = detall(2);
        // With four routes, waiting for the third label shows the routes have arrived. No fourth
        // view is exercised.
        espera(() -> "Ruta 3".equals(text(d, R.id.ruta3)));
        d.findViewById(R.id.ruta1).performClick();
        assertEquals("https://www.wikiloc.com/31", seguent(d).getDataString());
        d.findViewById(R.id.ruta3).performClick();
        assertEquals("https://www.wikiloc.com/33", seguent(d).getDataString());
    }

    @Test
    public void theLastCommentRowCanBeScrolledIntoView() throws Exception {
        // Eight comments are stored before the detail opens, so the list loads all eight rows.
        for (int i = 0; i < 8; i++)
            demana("set_coments.php", "id_event=1&comentari=Comentario" + i + "&id_usuari=x");
        DescripcioActivity d = detall(0);
        ListView lst = d.findViewById(R.id.lstcomentaris);
        espera(() -> lst.getCount() == 8);
        lst.setSelection(7);
        deixa();
        // After setSelection(7) and a layout pass, the last laid-out child is row 7, as the next
        // assertion confirms.
        View fila = lst.getChildAt(lst.getChildCount() - 1);
        assertEquals(7, lst.getLastVisiblePosition());
        // Asks the parents to scroll this row's full rectangle into view at once.
        // getGlobalVisibleRect then returns true only if some part of the row is on screen.
        fila.requestRectangleOnScreen(new Rect(0, 0, fila.getWidth(), fila.getHeight()), true);
        deixa();
        assertTrue(fila.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aRatingIsSentAndTheAverageComesBack() throws Exception {
        DescripcioActivity d = detall(0);
        // A bare ACTION_UP on the rating bar is enough to open the rating dialog.
        d.findViewById(R.id.ratingBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((RatingBar) dialeg().getChildAt(0)).setRating(3.5f);
        accepta();
        espera(() -> "1 votos".equals(text(d, R.id.txtpuntuacio)));
        // With one vote of 3.5, the average shown on the bar is exactly 3.5.
        assertEquals(3.5f, ((RatingBar) d.findViewById(R.id.ratingBar)).getRating(), 0);
    }

    @Test
    public void anInsertedCommentShowsInTheReloadedList() throws Exception {
        DescripcioActivity d = detall(0);
        d.findViewById(R.id.txtinsertarcomentari).performClick();
        ((EditText) dialeg().getChildAt(0)).setText("Gran ambiente");
        accepta();
        // The new comment is awaited at index 0, after a newline, because each message carries a
        // first line before its text.
        espera(() -> comentari(d.findViewById(R.id.lstcomentaris), 0).endsWith("\nGran ambiente"));
    }

    @Test
    public void theCommentsChatShowsThemAndSendsANewOne() throws Exception {
        demana("set_coments.php", "id_event=1&comentari=Primera&id_usuari=x");
        DescripcioActivity d = detall(0);
        ListView comentaris = d.findViewById(R.id.lstcomentaris);
        espera(() -> comentari(comentaris, 0).endsWith("Primera"));
        // Tapping a comment opens ChatBubbleActivity. It is built from the intent the detail
        // started.
        comentaris.performItemClick(null, 0, 0);
        ChatBubbleActivity xat = Robolectric.buildActivity(ChatBubbleActivity.class, seguent(d)).setup().get();
        ListView bombolles = xat.findViewById(R.id.listView1);
        assertTrue(comentari(bombolles, 0).endsWith("\nPrimera"));
        ((EditText) xat.findViewById(R.id.chatText)).setText("Nos vemos");
        xat.findViewById(R.id.buttonSend).performClick();
        assertTrue(comentari(bombolles, 1).endsWith("\nNos vemos"));
        // In the expected query each space appears as %2520, which is %20 with its percent sign
        // encoded once more.
        espera(() -> demanat("inserta_comentari_event.php?nom=Carrera%2520Nocturna%2520de%2520Sevilla&comentari=Nos%2520vemos"));
        ((EditText) xat.findViewById(R.id.chatText)).setText("Por Enter");
        // An Enter key-down in the text field sends the message just as the button does.
        xat.findViewById(R.id.chatText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(comentari(bombolles, 2).endsWith("\nPor Enter"));
        espera(() -> demanat("inserta_comentari_event.php?comentari=Por%2520Enter"));
    }

    @Test
    public void anEmptyChatTextSendsNothing() throws Exception {
        Intent intent = new Intent(app(), ChatBubbleActivity.class).putExtra("COMENTARIS", new ArrayList<Comentari>());
        ChatBubbleActivity xat = Robolectric.buildActivity(ChatBubbleActivity.class, intent).setup().get();
        xat.findViewById(R.id.buttonSend).performClick();
        deixa();
        assertEquals(0, ((ListView) xat.findViewById(R.id.listView1)).getCount());
        // Nothing was added to the list and no insert request reached the server.
        assertFalse(demanat("inserta_comentari_event.php?"));
    }

    @Test
    public void theDetailsLinksOpenTheirApps() throws Exception {
        demana("dieta.php", "id=1&celiac=0&gluten=0&lactosa=0");
        DescripcioActivity d = detall(0);
        // Sharing starts a chooser, and the share intent itself sits in its EXTRA_INTENT. Both
        // share checks unwrap it.
        d.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent compartir = seguent(d).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://www.example.org/nocturna"));
        d.findViewById(R.id.imgarrow).performClick();
        assertEquals("https://www.example.org/nocturna", seguent(d).getDataString());
        d.findViewById(R.id.txtelegeixplaentrenament).performClick();
        assertTrue(seguent(d).getDataString().endsWith("/curses_populars/web/menu.html"));
        d.findViewById(R.id.mapView).performClick();
        assertEquals("geo:0,0?q=37.38,-5.98(Sevilla)", seguent(d).getDataString());
        espera(() -> "Resumen".equals(text(d, R.id.txtvideo)));
        d.findViewById(R.id.imgvideo).performClick();
        // The video opens in a specific app, so the intent is matched by its package rather than
        // its data.
        assertEquals("com.google.android.youtube", seguent(d).getPackage());
        // The diet share link becomes visible only after its reply arrives, so it is awaited
        // before the tap.
        espera(() -> d.findViewById(R.id.txtcompartirdieta).isShown());
        d.findViewById(R.id.txtcompartirdieta).performClick();
        Intent dieta = seguent(d).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(dieta.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Desayuno"));
    }

    @Test
    public void tappingTheCityRegistersTheEventAsTheDaysAd() throws Exception {
        DescripcioActivity d = detall(0);
        d.findViewById(R.id.txtciutat).performClick();
        espera(() -> "Alta Anunci".equals(ShadowToast.getTextOfLatestToast()));
        // Only the prefix up to dia= is checked, since the day value depends on the date the test
        // runs.
        assertTrue(demanat("insereix_anunci.php?id_event=1&comunitat=0&dia="));
    }

    @Test
    public void theGalleryShowsTheCoverAndTheServersImages() throws Exception {
        DescripcioActivity d = detall(0);
        // The gallery gets its click listener only after the image list arrives, so the tap waits
        // for it.
        espera(() -> d.findViewById(R.id.galeria).hasOnClickListeners());
        d.findViewById(R.id.galeria).performClick();
        Intent intent = seguent(d);
        GalleryActivity galeria = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        Gallery g = galeria.findViewById(R.id.gallery);
        // Three images: the event's cover plus the server's images. The third one is checked by
        // its URL.
        assertEquals(3, g.getAdapter().getCount());
        assertEquals(servidor.getBase() + "/img/meta.png", ((ArrayList<?>) intent.getSerializableExtra("EVENT")).get(2));
        assertEquals("Desliza el dedo para pasar imágenes", ShadowToast.getTextOfLatestToast());
    }
}
