/*
 * Read-only profile screen. The id extra keys a LiveData user from ProfileViewModel, and each
 * emission fills the name, phone, email and picture. The edit button opens ProfileEditActivity
 * with the same id. onCreate reads the id and binds the views before observing, so the first
 * emission finds both ready.
 */
package com.norlario.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.repository.local.model.UserT;
import com.facebook.drawee.view.SimpleDraweeView;

import app.ui.ToolbarActivity;
import app.util.AppUtils;

import viewmodel.ProfileViewModel;

import session.UserSession;

public class ProfileViewActivity extends ToolbarActivity {

    private UserSession userSession;
    private ProfileViewModel viewModel;
    private UserT user;
    /**
     * Null when the intent has no id extra; it is passed unchanged both to getUser and to the edit
     * screen.
     */
    private String userId ;
    private TextView nameText;
    private TextView phoneText;
    private TextView emailText;

    private SimpleDraweeView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_view);

        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);

        // A single space leaves the toolbar title blank.
        setToolbarTitle(" ");

        readIntentExtras();

        bindViews();

        setListeners();

        observeUser();

    }

    private void openEditProfile() {
        try {

            Intent intent = new Intent(getApplicationContext(), ProfileEditActivity.class);
            // The edit screen reads this same id key in its own readIntentExtras.
            intent.putExtra("id", userId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void bindViews() {

        imageView = findViewById(R.id.img);
        nameText = findViewById(R.id.edt_emp_name);
        phoneText = findViewById(R.id.edt_emp_mobile);
        emailText = findViewById(R.id.edt_emp_email);
    }

    private void observeUser() {

        viewModel.getUser(userId).observe(this, new Observer<UserT>() {
            @Override
            public void onChanged(UserT updatedUser) {

                user = updatedUser;

                populateFields(user);
            }
        });

    }

    private void setListeners() {

        findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openEditProfile();
            }
        });

    }

    private void populateFields(UserT user) {

        // The parts are concatenated, so a null first or last name shows as the word null.
        nameText.setText(user.getFirstName()+" "+user.getLastName());
        phoneText.setText(""+user.getPhone());

        // An empty email leaves the field's text as it was.
        if (AppUtils.isNotEmpty(user.getEmailId()))
        emailText.setText(""+user.getEmailId());

        try {

            // The picture is loaded only for a non-empty URL, and its own try keeps a bad URI from
            // stopping the rest.
            if (AppUtils.isNotEmpty(user.getImageUrl()))
                imageView.setImageURI(Uri.parse(user.getImageUrl()));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            userId = bundle.getString("id");

        }

        userSession = UserSession.getInstance(getApplicationContext());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes and consumes the event; every other item returns false without reaching the
        // superclass.
        switch (item.getItemId()) {

            case android.R.id.home: {

                finish();
                return true;
            }

            default: {
                return false;
            }

        }

    }

}
