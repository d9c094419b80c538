/*
 * Launch router that records any invite or channel deep link in preferences, then picks the next
 * screen and finishes itself. A session user and access token alone are not enough. The user's
 * Room row is observed through ProfileViewModel, and only its presence opens the dashboard. Every
 * other case falls to route.
 */
package com.norlario.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.ui.dashboard.DashboardNActivity;

import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import session.UserSession;
import viewmodel.ProfileViewModel;

/**
 * The launcher, and the screen beneath every back stack the app builds. It keeps an invite or
 * channel link it was opened with, then routes: a signed-in user to the dashboard, a new user to
 * the introduction on first start, anyone else to sign-in.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        PreferenceStore prefs = PreferenceStore.getInstance(getApplicationContext());
        Uri link = getIntent().getData();
        if (link != null && link.getPath() != null) {
            // The dashboard and its workers read these and take the id from the last segment.
            if (link.getPath().startsWith("/invite/")) {
                // Stores the whole link, not just the id. A later link of the same kind overwrites
                // it.
                prefs.putString("affiliate_userid", link.toString());
            } else if (link.getPath().startsWith("/channel/")) {
                prefs.putString("channel_invite_link", link.toString());
            }
        }

        UserSession session = UserSession.getInstance(getApplicationContext());
        // Without a session user or token, Room is not consulted at all.
        if (session.getUser() == null || session.getAccessToken() == null) {
            route(prefs);
            return;
        }
        // The dashboard closes without the Room user row, so it must be there too.
        new ViewModelProvider(this).get(ProfileViewModel.class).getUser(session.getUserId()).observe(this, user -> {
            // The observer can fire again after open has called finish. This guard keeps a second
            // screen from being started.
            if (isFinishing()) return;
            if (user != null) {
                open(DashboardNActivity.class);
            } else {
                route(prefs);
            }
        });
    }

    /**
     * BOOT_START_UP is 0 on first start and again after a sign-out; the introduction shows once
     * for each.
     */
    private void route(PreferenceStore prefs) {
        // Reads 0, then writes 1 before opening, so the introduction shows once and the next call
        // to route goes to sign-in.
        if (prefs.getInt(PreferenceKeys.BOOT_START_UP) == 0) {
            prefs.putInt(PreferenceKeys.BOOT_START_UP, 1);
            open(MyAppIntroductionActivity.class);
        } else {
            open(OTPGenerationActivity.class);
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(getApplicationContext(), screen));
        // Every path finishes the splash so it is not left sitting under the screen it opened.
        finish();
    }
}
