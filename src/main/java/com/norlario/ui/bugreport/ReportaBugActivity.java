/*
 * Collects a bug report (category, subject, message and an optional screenshot) and posts it as
 * JSON to the bug report endpoint through ApiClient. Tapping the image launches ImagePicker. The
 * picked file arrives in onActivityResult and is uploaded, and the returned URL is kept in imgUrl
 * so a later submit can include it. The category comes from a fixed list in a bottom sheet. On a
 * successful post the server's message is shown and the screen closes. On error the message is
 * shown and the form stays open for another try.
 */
package com.norlario.ui.bugreport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.ui.dialogs.QuickOptionsSheet;

import com.norlario.R;
import com.norlario.data.pojo.QuickStart;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.ReportaBugT;
import com.norlario.in.AppController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;

import app.network.ApiConfig;

import app.util.AppInfoHelper;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.DialogLauncher;

import com.github.dhaval2404.imagepicker.ImagePicker;

import app.network.ApiClient;

import java.util.ArrayList;
import java.util.Objects;

import session.UserSession;

import app.ui.ToolbarActivity;

public class ReportaBugActivity extends ToolbarActivity {

    private TextInputEditText categoryField, messageField, subjectField;
    private SimpleDraweeView imageView;
    private UserSession prefs;
    /**
     * URL of the uploaded screenshot. It stays null when no image was picked or before the upload
     * answers, and it is sent as it stands.
     */
    private String imgUrl;

    // ===== UI Logic =====
    private void showCategoryPicker() {
        // Options carry only a title, and that title is itself the category text that gets sent.
        ArrayList<QuickStart> items = new ArrayList<>();

        items.add(new QuickStart("Subscription"));

        items.add(new QuickStart("Panic Creation"));
        items.add(new QuickStart("Panic Alert"));

        items.add(new QuickStart("Emergency Contacts"));
        items.add(new QuickStart("Groups"));

        items.add(new QuickStart("Referrals"));

        items.add(new QuickStart("Deposits"));
        items.add(new QuickStart("Withdrawal"));

        items.add(new QuickStart("Profile"));
        items.add(new QuickStart("App Settings"));

        items.add(new QuickStart("Affiliation - QR Code"));
        items.add(new QuickStart("Affiliation - Link"));

        DialogLauncher dialogLauncher = new DialogLauncher(this.getApplicationContext());
        dialogLauncher.showQuickActionDialog(
                getSupportFragmentManager(),
                items,
                "Category",
                new QuickOptionsSheet.OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(QuickStart item) {
                        categoryField.setText(item.getTitle() + "");

                    }
                }
        );
    }


    private void bindViews() {
        categoryField = findViewById(R.id.edt_category);
        messageField = findViewById(R.id.edt_message);
        subjectField = findViewById(R.id.edt_subject);
        imageView = findViewById(R.id.img);

        // The picker compresses the image to about 250 KB, lets the user crop it, and caps it at
        // 1080 by 1080 pixels before returning it through onActivityResult.
        imageView.setOnClickListener(v -> ImagePicker.with(this)
                .compress(250)
                .crop()
                .maxResultSize(1080, 1080)
                .start());

        categoryField.setOnClickListener(v -> showCategoryPicker());
    }

    private void submitBugReport() {
        try {
            String subject = subjectField.getText().toString();
            String message = messageField.getText().toString();
            String category = categoryField.getText().toString();

            // Network availability is checked before the fields, so an offline user sees the
            // no-internet toast even when the fields are empty.
            if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                DialogHelper.getInstance(this).showTimedToast(getString(R.string.gen_no_internet));
                return;
            }
            if (!AppUtils.hasText(category)) {
                DialogHelper.getInstance(this).showTimedToast("Select Category");
                return;
            }
            if (!AppUtils.hasText(subject)) {
                DialogHelper.getInstance(this).showTimedToast("Enter Subject");
                return;
            }
            if (!AppUtils.hasText(message)) {
                DialogHelper.getInstance(this).showTimedToast("Enter Message");
                return;
            }

            AppInfoHelper appInfoHelper = AppInfoHelper.getInstance(this.getApplicationContext());

            // The name comes from the session. The OS type "and" and the status "pending" are the
            // same fixed values in every report.
            ReportaBugT postData = new ReportaBugT();
            postData.setAppVersion(appInfoHelper.getAppVersion());
            postData.setName(prefs.getName());
            postData.setTitle(subject);
            postData.setDes(message);
            postData.setCategory(category);
            postData.setOsType("and");
            postData.setDeviceInfo(appInfoHelper.getDeviceInfo());
            postData.setOsVersion(appInfoHelper.getAndroidVersion());
            postData.setStatus("pending");
            postData.setImageUrl(imgUrl);


            // Serialized with the app-wide Gson instance held by AppController.
            String jsonPayload = AppController.getInstance().gson.toJson(postData);

            // api call
            Objects.requireNonNull(ApiConfig.getConfig());
            ApiClient.post(this, "https://service.example/api/v1/bugreport", jsonPayload, new ApiClient.ApiCallback() {
                @Override
                public void onStart(ResponseStatus status) {

                }

                @Override
                public void onError(ResponseStatus status) {
                    AppUtils.showMessage(getApplicationContext(), status.getMessage() + "");

                }

                @Override
                public void onSuccess(ResponseStatus status) {
                    AppUtils.showMessage(getApplicationContext(), status.getMessage() + "");
                    // Only a successful post closes the screen. An error leaves the entered text
                    // in place.
                    ReportaBugActivity.this.finish();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupSubmitButton() {
        this.findViewById(R.id.btn_save).setOnClickListener(v -> {
            submitBugReport();
        });
    }

    /**
     * The callback stores and shows the returned url without looking at the success flag. A later
     * pick replaces it.
     */
    private void handleSelectedImage(String path) {
        ApiClient.upload(this, path, new ApiClient.UploadCallback() {
            @Override
            public void onUploaded(String url, String fileName, boolean success, String message) {
                try {
                    imgUrl = url;
                    imageView.setImageURI(Uri.parse(imgUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result carrying a data Uri is treated as a picked image, whatever the
        // requestCode. uri.getPath() supplies the file path that gets uploaded.
        if (resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    handleSelectedImage(uri.getPath());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The superclass receives every result, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ===== Lifecycle =====
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_report);
        setToolbarTitle(getString(R.string.profile_bug_report));
        prefs = UserSession.getInstance(this.getApplicationContext());

        bindViews();
        setupSubmitButton();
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
