/*
 * Tests the plan activities opened from an event's detail, built from detall(0). Each test checks
 * what is sent to the server through demanat, what the screen shows, and what the share button
 * hands on. The detail's controller is paused and resumed to show that a finished plan appears
 * there. Notifications from generatePictureStyleNotification are read from the shadow
 * NotificationManager, and their saved PendingIntents are fed to a new MainActivity to see which
 * activity it starts.
 */
package com.obvara.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

public class PlansTest extends ProvaApp {

    /**
     * Both plan activities show the server's reply in tv_main_content.
     */
    private static String contingut(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_main_content)).getText().toString();
    }

    /**
     * Taps share and unwraps the chooser. The real share intent is its EXTRA_INTENT. Null means no
     * activity was started, which the tests use to show that sharing does nothing before a plan
     * exists.
     */
    private static Intent compartit(android.app.Activity a) {
        a.findViewById(R.id.imgshare).performClick();
        Intent triador = seguent(a);
        return triador == null ? null : triador.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Taps a row of the list tab and returns the event carried by the detail intent, for building
     * notifications.
     */
    private static Dades_Comunitat_App event(MainActivity main, int fila) {
        llista(main, 1).performItemClick(null, fila, fila);
        return (Dades_Comunitat_App) seguent(main).getSerializableExtra("EVENT");
    }

    @Test
    public void theDietPlanFollowsTheCheckboxesAndComesBackOnTheDetail() throws Exception {
        DescripcioActivity d = detall(0);
        d.findViewById(R.id.txtelegeixplanutricio).performClick();
        // Robolectric does not launch started activities, so pla_dieta is built from the intent
        // the detail started.
        pla_dieta dieta = Robolectric.buildActivity(pla_dieta.class, seguent(d)).setup().get();
        assertNull(compartit(dieta));
        ((CheckBox) dieta.findViewById(R.id.chkceliac)).setChecked(true);
        ((CheckBox) dieta.findViewById(R.id.chkintolerancialactosa)).setChecked(true);
        dieta.findViewById(R.id.imageButton).performClick();
        espera(() -> !contingut(dieta).isEmpty());
        // Celiac and lactose intolerance are ticked and gluten is sent as 0. The reply must
        // contain "arroz" and must not contain "leche".
        assertTrue(demanat("dieta.php?id=1&celiac=1&gluten=0&lactosa=1"));
        assertTrue(contingut(dieta).contains("arroz"));
        assertFalse(contingut(dieta).contains("leche"));
        // The latest dialog, the one shown while waiting, must be closed once the reply is on
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(contingut(dieta), compartit(dieta).getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // Pausing and resuming the detail must bring the same diet text into txtrespostanutricio
        // and show the diet's share link.
        controlDetall.pause().resume();
        espera(() -> contingut(dieta).equals(((TextView) d.findViewById(R.id.txtrespostanutricio)).getText().toString()));
        assertTrue(d.findViewById(R.id.txtcompartirdieta).isShown());
    }

    @Test
    public void theTrainingPlanIsAskedOnlyWithAnElevationAndComesBackOnTheDetailByWeeks() throws Exception {
        DescripcioActivity d = detall(0);
        d.findViewById(R.id.txtcompartir).performClick();
        // Before any plan exists, the detail's share link starts nothing.
        assertNull(seguent(d));
        Menu menu = ((Toolbar) d.findViewById(R.id.action_bar)).getMenu();
        assertEquals("Calcular plan de entrenamiento", menu.findItem(R.id.action_pla_entrenament).getTitle().toString());
        menu.performIdentifierAction(R.id.action_pla_entrenament, 0);
        pla_entrenament pla = Robolectric.buildActivity(pla_entrenament.class, seguent(d)).setup().get();
        // The distance field is filled from the event as "10000 m".
        assertEquals("10000 m", ((TextView) pla.findViewById(R.id.distanciaEditText)).getText().toString());
        pla.findViewById(R.id.imageButton).performClick();
        deixa();
        // Without an elevation the plan is not requested. The time fields default to 5 and 00.
        assertFalse(demanat("pla.php?"));
        assertEquals("5", ((TextView) pla.findViewById(R.id.timeminutsEditText)).getText().toString());
        assertEquals("00", ((TextView) pla.findViewById(R.id.timesegonsEditText)).getText().toString());
        ((TextView) pla.findViewById(R.id.elevationEditText)).setText("100");
        pla.findViewById(R.id.imageButton).performClick();
        // Each week appears after a line break. ServidorCurses.pla gives 6 weeks for 10 km,
        // because km <= 10 selects 6, so SEMANA 6 must be there as well.
        espera(() -> contingut(pla).startsWith("\nSEMANA 1"));
        // The request carries the typed elevation 100, the default time as 5:00 and the distance
        // as plain metres, 10000.
        assertTrue(demanat("pla.php?id=1&desnivell=100&temps=5:00&distancia=10000&"));
        assertTrue(contingut(pla).contains("\nSEMANA 6"));
        assertEquals(contingut(pla), compartit(pla).getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        controlDetall.pause().resume();
        TextView plaDetall = d.findViewById(R.id.txtplaentrenamentresposta);
        // After the resume, the detail shows the plan and its share link sends exactly the text
        // shown.
        espera(() -> plaDetall.isShown() && plaDetall.getText().toString().contains("SEMANA 6"));
        d.findViewById(R.id.txtcompartir).performClick();
        assertEquals(plaDetall.getText().toString(), seguent(d).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void anEventNotificationOpensTheEventThroughMainActivity() throws Exception {
        MainActivity main = obre();
        // Two notifications are built from events at rows 0 and 1. Each execute is awaited before
        // the next so that the counts of 1 and then 2 can be checked.
        new generatePictureStyleNotification(main, "Nueva carrera", event(main, 0)).execute();
        ShadowNotificationManager avisos = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        espera(() -> avisos.size() == 1);
        new generatePictureStyleNotification(main, "Nueva carrera", event(main, 1)).execute();
        espera(() -> avisos.size() == 2);
        // Notification id 1 holds the text of the event at row 1. The loop below expects
        // notification id N to open event N, so the id follows the event's Data[0].
        Notification avis = avisos.getNotification(1);
        assertEquals("3009", avis.getChannelId());
        assertEquals("Carrera Nocturna de Sevilla", avis.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(avis.extras.getParcelable(Notification.EXTRA_PICTURE));

        // Going from 2 down to 1 checks the first notification after the second, so each pending
        // intent must still carry its own event.
        for (int id = 2; id >= 1; id--) {
            PendingIntent toc = avisos.getNotification(id).contentIntent;
            assertTrue(toc.isImmutable());
            // A new MainActivity receives the saved intent and, while the replies come in, starts
            // the detail of that event.
            MainActivity tocada = Robolectric.buildActivity(MainActivity.class, shadowOf(toc).getSavedIntent()).setup().get();
            Intent obert = esperaSeguent(tocada);
            assertEquals("" + id, ((Dades_Comunitat_App) obert.getSerializableExtra("EVENT")).Data[0]);
        }
    }

    @Test
    public void aPlainNotificationOpensMainActivity() throws Exception {
        MainActivity main = obre();
        new generatePictureStyleNotification(main, "Nuevas carreras este fin de semana").execute();
        ShadowNotificationManager avisos = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        espera(() -> avisos.size() == 1);
        // The notification without an event is looked up under id 5000.
        Notification avis = avisos.getNotification(5000);
        assertEquals("Nuevas carreras este fin de semana", avis.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent toc = shadowOf(avis.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), toc.getComponent().getClassName());
        // The key checked is "Event", the extra that MainActivity reads on arrival, not "EVENT",
        // which its detail intents carry.
        assertFalse(toc.hasExtra("Event"));
    }

    @Test
    public void aParameterHoldingHttpsOpensALinkInsteadOfAnEvent() throws Exception {
        Dades_Comunitat_App enllac = new Dades_Comunitat_App();
        // An event whose Data[0] holds an https URL makes MainActivity open that URL as a link.
        enllac.Data[0] = "https://www.example.org/promocion";
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("Event", enllac)).setup().get();
        assertEquals("https://www.example.org/promocion", seguent(main).getDataString());
        deixa();
        // When the parameter is a link, no event lookup is requested from the server.
        assertFalse(demanat("consulta_event_inici.php?"));
    }
}
