/*
 * Shows an About screen with a toolbar titled "About", an up button, and the app version read from
 * AppInfoHelper.
 */
package com.norlario.ui.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norlario.R;

import app.util.AppInfoHelper;

public class AboutActivity extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * Sets up the toolbar and the version text. It must run after setContentView because both
     * views are looked up in that layout. Any exception, such as a view absent from the layout, is
     * printed and leaves the screen partly filled.
     */
    private void loadVersionInfo() {
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("About");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            TextView txtVersion = findViewById(R.id.txt_version);
            String version = "Version : " +
                    AppInfoHelper.getInstance(getApplicationContext()).getAppVersion();

            txtVersion.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindEvents() {}

    // ===== Lifecycle =====
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        loadVersionInfo();
        bindEvents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handling action bar back button
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen on the up arrow. The call still falls through to the superclass,
            // whose result is returned.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
