/*
 * Runs the app once under Robolectric with native graphics, then prints what the first screen
 * shows. It starts the server from ServidorCurses, marks external storage as mounted and installs
 * Picasso's provider before building MainActivity. It then lets the main looper run so background
 * replies can land. Finally it walks the decor view, printing visible non-empty texts, and draws
 * it into a PNG before stopping the server.
 */
package com.obvara.running;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

import backend.ServidorCurses;

/**
 * The start: Robolectric, the host here, starts MainActivity as Android would on a phone (external
 * storage mounted, Picasso's provider installed), with the backend stand-in on 127.0.0.1. The first
 * screen's texts go to the console and its picture to target/inici.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inici {
    @Test
    public void inicia() throws Exception {
        ServidorCurses servidor = ServidorCurses.inicia();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Queued main-thread work runs here only when the looper is idled. Forty rounds of idle
        // plus a 100 ms sleep give background loads about four seconds to post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View pantalla = activity.getWindow().getDecorView();
        System.out.println("MainActivity shows:");
        escriu(pantalla);
        // The bitmap takes the decor view's laid-out size, so the drawing matches what setup()
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/inici.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/inici.png");
        servidor.atura();
    }

    private static void escriu(View v) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!v.isShown())
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                escriu(((ViewGroup) v).getChildAt(i));
    }
}
