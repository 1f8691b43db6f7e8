/*
 * Shows a swipeable Gallery of images whose addresses arrive as an ArrayList<String> in the launch
 * intent's "EVENT" extra. ImageAdapter serves one item_image view per address, and Picasso loads
 * each image into it, cropped to fill.
 */
package com.obvara.running;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    private ArrayList<String> imatges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);



        // Lista de imágenes recibida en el extra "EVENT"
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Unchecked cast: the extra must be a list of strings, and it must be present, since
            // getCount reads its size.
            imatges = (ArrayList<String>) extras.getSerializable("EVENT");
        }

        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(new ImageAdapter());
    }

    private class ImageAdapter extends BaseAdapter {

        public int getCount() {
            return imatges.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {  // Nuevo ImageView/ViewHolder
                // Inflated against the parent without attaching it; recycled views skip this and
                // only get a new image request.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            }

            ImageView imageView = convertView.findViewById(R.id.image_view);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Picasso ties the request to this ImageView, so a recycled view ends up with the
            // image for its new position.
            Picasso.get().load(imatges.get(position)).into(imageView);

            return convertView;
        }

    }

    @Override
    protected void onResume() {
        // The hint appears on every resume, including each return to this screen.
        super.onResume();
        // Mostrar mensaje Toast
        Toast.makeText(getApplicationContext(), "Desliza el dedo para pasar imágenes", Toast.LENGTH_LONG).show();
    }

}
