/*
 * Shows an image and a button that opens a second address. onCreate reads two URL strings from the
 * intent extras, loads the URL_CARTELL one into imgEvent with Picasso, and wires dummy_button to
 * open the URL_INFO one through an ACTION_VIEW intent. When the intent carries no extras, nothing
 * is loaded and the button gets no listener. The three Postevent callbacks are empty, so no server
 * reply is handled here.
 */
package com.obvara.running;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class AnunciActivity extends AppCompatActivity implements Postevent {
    /**
     * Extra keys under which callers put the two URLs; both are read back with getSerializable and
     * cast to String.
     */
    public static final String URL_CARTELL = "URL_CARTELL";
    public static final String URL_INFO = "URL_INFO";
    String url_cartell = "";
    String url_info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anunci);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.url_cartell = (String) extras.getSerializable(URL_CARTELL);
            this.url_info = (String) extras.getSerializable(URL_INFO);
            ImageView imgEvent = (ImageView) findViewById(R.id.imgEvent);
            Picasso.get().load(this.url_cartell).into(imgEvent);
            Button Info = (Button) findViewById(R.id.dummy_button);
            Info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no activity can handle the view intent, startActivity throws and a long
                    // toast is shown instead.
                    try {
                        // url_info is read when the button is pressed, not when the listener is
                        // set, and any exception from parsing or launching falls into the catch
                        // below.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AnunciActivity.this.url_info));
                        AnunciActivity.this.startActivity(browserIntent);
                    } catch (Exception e) {
                        Toast.makeText(AnunciActivity.this.getApplicationContext(), AnunciActivity.this.getString(R.string.InfoNoDisponible), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void dades_rebudes(String data, int stat) {
    }

    @Override
    public void dades_rebudes(String data, int stat, EventAdapter2.ViewHolder myViewHolder) {
    }

    @Override
    public void dades_rebudes(String data, int stat, EventAdapter4.ViewHolder myViewHolder) {
    }
}
