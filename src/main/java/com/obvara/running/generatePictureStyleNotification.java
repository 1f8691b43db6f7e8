/*
 * Builds and posts a system notification on channel "3009" from an AsyncTask. The first
 * constructor sets up a text-only notice with id 5000. The second sets up an event notice whose
 * title is the message argument, whose text is the event's name, whose picture comes from the
 * event's image URL, and whose id is the event's index. doInBackground fetches and decodes that
 * picture off the main thread. onPostExecute then builds a PendingIntent that opens MainActivity
 * with the id, and also the event in event mode, and it posts the notification.
 */
package com.obvara.running;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {
    private Context mContext;
    private String title, message;

    private String imageUrl;
    /**
     * Both constructors replace this default, so the posted id is 5000 in text-only mode or the
     * event's index in event mode.
     */
    int notificationID = 105;
    Dades_Comunitat_App Event;
     /**
      * Set only by the text-only constructor; it skips the download and leaves out both the event
      * extra and the picture.
      */
     boolean bDissabte = false;

    public generatePictureStyleNotification(Context context, String message) {
        super();
        this.mContext = context;
        title = mContext.getString(R.string.app_name);
        this.message = message;
        this.notificationID = 5000;
        this.bDissabte = true;

    }

    public generatePictureStyleNotification(Context context, String message, Dades_Comunitat_App Event) {
        super();
        this.mContext = context;
        title = message;
        this.message = Event.Data[Dades_Comunitat_App.DATO_INT_NOM];
        this.imageUrl = Event.Data[Dades_Comunitat_App.DATO_INT_SRC];
        this.Event = Event;
        // Integer.valueOf throws NumberFormatException when the index field is not a decimal
        // integer, so the task cannot be built in that case.
        this.notificationID = Integer.valueOf(Event.Data[Dades_Comunitat_App.DATO_INT_INDEX]);

    }

    @Override
    protected Bitmap doInBackground(String... params) {

        // Text-only mode has no image URL, so the background step returns null at once.
        if (this.bDissabte)
            return null;

        InputStream in;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            in = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(in);
            in.close();
            return myBitmap;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is let go whether the download worked or not.
            if (connection != null)
                connection.disconnect();
        }
        // Reached after a malformed URL or a failed download; onPostExecute then receives null and
        // builds the notification without a picture.
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("notificationID", notificationID);
        if (!this.bDissabte)
            intent.putExtra("Event", Event);

        // Using the notification id as the request code gives each event its own PendingIntent
        // instead of one shared by identical intents; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channel "3009" must already exist with the NotificationManager; this step only updates
        // its description and light settings.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("3009");

        notificationChannel.setDescription("NOTIFICATION RUNNING EVENTS");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);

        Notification notification;
        // In event mode the bitmap serves as both the large icon and the expanded big picture; it
        // may be null if the download failed.
        if (!this.bDissabte) {
            notification = new Notification.Builder(mContext, "3009")
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.icon_eventos)
                    .setLargeIcon(result)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(result))
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        else {
            notification = new Notification.Builder(mContext, "3009")
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.icon_eventos)
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting under an id already in use replaces the notification shown under that id.
        notificationManager.notify(notificationID, notification);
    }
}
