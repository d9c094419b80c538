/*
 * Reuses the profile editor for first-time sign-up. It points the editor at the session user's id
 * before the editor starts, and turns any close into a move to the dashboard once the session
 * holds a valid first name.
 */
package com.norlario.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norlario.R;
import com.norlario.ui.dashboard.DashboardNActivity;
import com.norlario.ui.profile.ProfileEditActivity;

import app.util.AppUtils;
import session.UserSession;

/**
 * Completes a new user's profile after sign-in: the profile editor on the signed-in user, going
 * on to the dashboard once the saved profile has a name. Without a signed-in user it leads to
 * sign-in.
 */
public class SingUpActivity extends ProfileEditActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        UserSession session = UserSession.getInstance(getApplicationContext());
        // Put on the intent before super.onCreate so the value is already there when the parent's
        // onCreate runs.
        getIntent().putExtra("id", session.getUserId());
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.signup_title));
        // Checked after super.onCreate, so the editor has already started by the time a missing
        // user sends this screen to sign-in.
        if (session.getUser() == null) {
            startActivity(new Intent(getApplicationContext(), OTPGenerationActivity.class));
            finish();
        }
    }

    /** The editor closes once the server has answered the save. */
    @Override
    public void finish() {
        // Runs on every finish, including the one in onCreate. Without a valid first name the
        // screen simply closes.
        if (AppUtils.isValidName(UserSession.getInstance(getApplicationContext()).getFirstName())) {
            startActivity(new Intent(getApplicationContext(), DashboardNActivity.class));
        }
        super.finish();
    }
}
