/*
 * Edits a user's profile. The id from the launching intent keys a LiveData user from
 * ProfileViewModel, and each emission replaces the held user and refills the form. Saving
 * validates the inputs, copies them into that same user object and posts it as JSON. On success
 * the user is written to the view model, the local users table and the session. A picked picture
 * returns through onActivityResult and is uploaded; the old remote picture is queued for deletion
 * and the profile is saved again without closing.
 */
package com.norlario.ui.profile;

import android.app.Activity;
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
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.OfflineDataT;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.in.AppController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;

import country.picker.Country;
import country.picker.CountryPickerDialog;

import app.repository.OfflineDataRepository;
import app.ui.ToolbarActivity;
import app.util.AppInfoHelper;
import app.util.AppUtils;
import app.util.DialogHelper;

import viewmodel.ProfileViewModel;

import database.UserDatabase;

import com.github.dhaval2404.imagepicker.ImagePicker;

import app.network.ApiClient;

import session.UserSession;

import java.util.Objects;

public class ProfileEditActivity extends ToolbarActivity {

    /**
     * Local path of the last picked image, set in onActivityResult just before the upload starts.
     */
    private String imagePath;
    private ProfileViewModel viewModel;
    /**
     * Latest value from the observed LiveData and null until the first emission; saveProfile
     * changes this object in place.
     */
    private UserT user;
    /**
     * Null when the launching intent has no id extra; it is passed to getUser unchanged.
     */
    private String userId ;
    private TextInputEditText firstNameInput;
    private TextInputEditText lastNameInput;
    private TextInputEditText phoneInput;
    private TextInputEditText emailInput;
    private TextInputEditText cityInput;

    private SimpleDraweeView imageView;

    /**
     * Picture URL. It starts as the loaded user's value and is replaced after a successful upload;
     * saveProfile copies it into the user only when it is not empty.
     */
    private String imageUrl;
    /**
     * Dial code from the country picker, kept as text.
     */
    private String countryCode = "";

    private TextView countryText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_edit);

        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);

        setToolbarTitle(getString(R.string.gen_edit));

        // The order matters: the extras are read before observeUser needs userId, and the views
        // are bound before any emission reaches populateFields.
        readIntentExtras();

        bindViews();

        setListeners();

        observeUser();

    }

    // Save profile
    private void saveProfile(boolean isFinish) {

        // Checks run in order: network, first name, last name, email, then the observed user. Only
        // the first failure shows a toast. An empty email passes, and requireNonNull throws if an
        // input returns null text.
        String firstName = Objects.requireNonNull(firstNameInput.getText()).toString().trim();
        String lastName = Objects.requireNonNull(lastNameInput.getText()).toString().trim();
        String phone = Objects.requireNonNull(phoneInput.getText()).toString().trim();
        String email = Objects.requireNonNull(emailInput.getText()).toString().trim();

        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            DialogHelper.getInstance(ProfileEditActivity.this).showTimedToast(getString(R.string.gen_no_internet));
        }
        else if (!AppUtils.isValidName(firstName)) {
            DialogHelper.getInstance(ProfileEditActivity.this).showTimedToast(getString(R.string.signup_valid_f_name));
        }
        else if (!AppUtils.isValidName(lastName)) {
            DialogHelper.getInstance(ProfileEditActivity.this).showTimedToast(getString(R.string.signup_valid_l_name));
        }
        else if (AppUtils.isNotEmpty(email) && !AppUtils.isValidEmail(email)) {
            DialogHelper.getInstance(ProfileEditActivity.this).showTimedToast(getString(R.string.gen_enter_valid_email));
        }
        else if (user == null) {
            // The observed user has not arrived yet, so there is nothing to save into.
            DialogHelper.getInstance(ProfileEditActivity.this).showTimedToast(getString(R.string.gen_wait_loading));
        }

        else {

            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setEmailId(email);
            // Platform tag and current app version are written onto the user on every save,
            // replacing what it carried.
            user.setOsType("and");
            user.setAppVersion(""+AppInfoHelper.getInstance(getApplicationContext()).getAppVersion());

            if (AppUtils.isNotEmpty(imageUrl))
                user.setImageUrl(imageUrl);

            // The whole user object is serialized, so fields the form never touches are sent back
            // as they were loaded.
            String json = AppController.getInstance().gson.toJson(user);

            ApiClient.post(this, "https://backend.example/api/v1/users", json, new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(ResponseStatus responseStatus) {

                    if (responseStatus.isSucces()) {

                        // imageUrl is read again when the response arrives, so an upload that
                        // finished while the request was pending is the one kept.
                        if (AppUtils.isNotEmpty(imageUrl))
                            user.setImageUrl(imageUrl);

                        // On success the same object goes to three stores: the view model, the
                        // local users table and the session.
                        viewModel.updateUser(user);

                        // Clearing first means the table holds only what the following writeRecord
                        // adds.
                        UserDatabase.getInstance(getApplicationContext()).clearTable("users");
                        UserDatabase.getInstance(getApplicationContext()).writeRecord("users", user, true, null);

                        UserSession.getInstance(getApplicationContext()).saveUser(user);

                    }
                }

                @Override
                public void onFailure(ResponseStatus responseStatus) {
                    AppUtils.showToast(getApplicationContext(), ""+responseStatus.getMessage());

                }

                @Override
                public void onFinish(ResponseStatus responseStatus) {
                    // This toast follows every outcome. The Save button passes true and closes the
                    // screen once the profile is saved; after a failure it stays open so the edits
                    // can be sent again. An upload passes false, so the screen stays open.
                    AppUtils.showToast(getApplicationContext(), ""+responseStatus.getMessage());

                    // Example: the Save button passes true, so a successful response closes the
                    // screen, while a re-save after an upload passes false and leaves it open.
                    if (isFinish && responseStatus.isSucces())
                        finish();
                }
            });

        }

    }



    private void bindViews() {
        imageView = findViewById(R.id.img);

        countryText = findViewById(R.id.txt_country);
        firstNameInput = findViewById(R.id.edt_emp_f_name);
        lastNameInput = findViewById(R.id.edt_emp_l_name);
        phoneInput = findViewById(R.id.edt_emp_mobile);
        emailInput = findViewById(R.id.edt_emp_email);
        cityInput = findViewById(R.id.edt_emp_city);

    }

    /**
     * Shows the country code followed by the dial code in brackets; a country with code US and
     * dial code 1 shows US(1).
     */
    CountryPickerDialog.OnCountrySelectedListener countryListener = new CountryPickerDialog.OnCountrySelectedListener() {
        @Override
        public void onCountrySelected(Country country) {
            countryCode = country.dialCode+"";
            countryText.setText(country.code + "("+countryCode+")");
        }
    };

    private void observeUser() {

        // Each emission refills the form, so a new value replaces any edits typed but not yet
        // saved.
        viewModel.getUser(userId).observe(this, new Observer<UserT>() {
            @Override
            public void onChanged(UserT updatedUser) {

                user = updatedUser;

                populateFields(user);
            }
        });

    }

    private void setListeners() {

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile(true);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Limits the gallery to these three image types, compresses the result to about
                // 250 KB, offers cropping and caps it at 1080 by 1080 pixels; the result returns
                // through onActivityResult.
                String[] mimeTypes = { "image/png", "image/jpg", "image/jpeg"};
                ImagePicker.with(ProfileEditActivity.this)
                        .galleryMimeTypes(mimeTypes)
                        .compress(250)
                        .crop()
                        .maxResultSize(1080, 1080)
                        .start();
            }
        });

    }

    private void populateFields(UserT user) {

        try {

            // An exception in any step skips every field after it; for example, a null phone
            // throws at the replace call below.
            imageUrl = user.getImageUrl();

            // Concatenating with an empty string turns a null name into the text null.
            firstNameInput.setText(""+user.getFirstName());
            lastNameInput.setText(""+user.getLastName());

            if (AppUtils.isNotEmpty(user.getEmailId()))
            emailInput.setText(""+user.getEmailId());

            countryText.setText(""+user.getCountryCode());
            // The country code is removed from the stored phone before display; with country code
            // +1 and phone +15550100 the field shows 5550100. replace removes every occurrence,
            // not only a leading one.
            String tempPhone = user.getPhone().replace(""+user.getCountryCode(),"");
            phoneInput.setText(""+tempPhone);

            try {

                // The picture load has its own try, so a bad URI does not undo the fields already
                // filled.
                if (AppUtils.isNotEmpty(imageUrl))
                    imageView.setImageURI(Uri.parse(user.getImageUrl()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readIntentExtras() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            userId = bundle.getString("id");
        }

    }

    /**
     * When an upload succeeds, the old picture is queued for deletion if it was a remote URL. The
     * new URL is then adopted and the profile saved without closing the screen. A failed upload
     * changes nothing.
     */
    private void uploadImage(String imagePath) {

        ApiClient.upload(this, imagePath, new ApiClient.UploadCallback() {
            @Override
            public void onUploaded(String imgUrl, String fileName, boolean success, String errorMsg) {

                try {

                    // A failed upload returns here and its errorMsg is not shown.
                    if (!success) return;

                    // queue deletion of the previously uploaded picture
                    if (AppUtils.isNotEmpty(imageUrl) && (imageUrl.startsWith(("http://")) || imageUrl.startsWith(("https://")))) {

                        OfflineDataRepository offlineDataRepository = new OfflineDataRepository(getApplicationContext());

                        OfflineDataT offlineDataT = new OfflineDataT();
                        // The id is the current time in milliseconds plus a suffix, for example
                        // 123456789_delete_pic, so uploads in different milliseconds get separate
                        // entries.
                        offlineDataT.setId(System.currentTimeMillis()+"_delete_pic");
                        offlineDataT.setUrl("https://backend.example/api/v1/s3/deleteFile?url="+imageUrl);
                        offlineDataT.setMethodType(5);

                        offlineDataRepository.saveOfflineData(offlineDataT);

                    }

                    // The new URL is adopted only after the old one has been queued, because the
                    // queue step reads the old value.
                    imageUrl = imgUrl;

                    imageView.setImageURI(Uri.parse(imageUrl));

                    // Passing false keeps the screen open. If any save check fails, the new
                    // picture is shown but not stored on the server.
                    saveProfile(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            try {

                // The picker returns a file URI, and its path is uploaded. A missing data intent
                // throws here, and the exception is only printed.
                imagePath = data.getData().getPath();

                uploadImage(imagePath);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow closes the screen, and the call to the superclass still runs afterwards.
        switch (item.getItemId()) {

            case android.R.id.home: {

                ProfileEditActivity.this.finish();
                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }

}
