/*
 * Loads a URL's bitmap into an ImageView. DisplayImage first tries a process-wide memory map. On a
 * miss, it queues getBitmap on one shared background thread. getBitmap downloads the URL into a
 * file under the cache dir only when that file is absent, then decodes the file and keeps the
 * bitmap in memory. The result is posted to the main looper. It is applied only if vistes still
 * maps the view to the same URL, so a late reply cannot overwrite a view that has since asked for
 * another image.
 */
package com.obvara.running;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the image at a URL into an ImageView off the main thread. Images are kept in memory and
 * in files under the app's cache dir, so each URL is downloaded once.
 */
public class ImageLoader {
    private static final Map<String, Bitmap> memoria = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * The keys are weak, so views the UI drops can still be collected. Each view maps to the last
     * URL it asked for.
     */
    private final Map<ImageView, String> vistes = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    // One thread: decodes at once on several threads can abort the host's native graphics
    private static final ExecutorService fils = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File carpeta;

    public ImageLoader(Context context) {
        carpeta = new File(context.getCacheDir(), "imatges");
        carpeta.mkdirs();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // The view is recorded before the memory check, so a load still pending for an earlier URL
        // finds it was replaced and does nothing.
        vistes.put(imageView, url);
        Bitmap bitmap = memoria.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        fils.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap carregat = getBitmap(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row may already show another URL
                        if (carregat != null && url.equals(vistes.get(imageView)))
                            imageView.setImageBitmap(carregat);
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        // The file is named from the URL's hash code, so a later call for the same URL finds it
        // and skips the download.
        File fitxer = new File(carpeta, String.valueOf(url.hashCode()));
        try {
            if (!fitxer.exists()) {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setConnectTimeout(15000);
                con.setReadTimeout(15000);
                InputStream is = con.getInputStream();
                FileOutputStream os = new FileOutputStream(fitxer);
                Utils.CopyStream(is, os);
                os.close();
                is.close();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(fitxer.getPath());
            // A file that does not decode is deleted, so the next call downloads it again rather
            // than failing from the cache every time.
            if (bitmap != null)
                memoria.put(url, bitmap);
            else
                fitxer.delete();
            return bitmap;
        } catch (Exception e) {
            Log.e("ImageLoader", url + " " + e);
            // A download cut short is deleted too, so exists() will not later treat a partial file
            // as cached.
            fitxer.delete();
            return null;
        }
    }
}
