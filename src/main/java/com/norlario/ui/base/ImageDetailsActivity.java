/*
 * Displays a single image in a Fresco SimpleDraweeView; its location arrives in the launching
 * Intent's "url" extra, either as a web address or as a local file path.
 */
package com.norlario.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.norlario.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageDetailsActivity extends AppCompatActivity {

    private SimpleDraweeView imageView;

    private void loadImageFromIntent() {
        try {
            imageView = findViewById(R.id.imageView1);

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();

            if (extras != null) {
                String photoUrl = extras.getString("url");
                if (!photoUrl.startsWith("http")) {
                    imageView.setImageURI(Uri.parse("file://" + photoUrl));
                } else {
                    imageView.setImageURI(Uri.parse(photoUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindEvents() {}

    // ===== Lifecycle =====
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);

        loadImageFromIntent();
        bindEvents();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handling action bar back button
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen, then the superclass still handles the item.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
