/*
 * Creates or edits a blood request through a form backed by BloodRequestViewModel. When the
 * launching Intent carries an "id", the stored request is observed, and once it arrives it fills
 * the form and supplies the chosen blood group id. Without an id the form starts empty and a new
 * request is built on the first save. The blood group comes from a bottom sheet that sets both the
 * visible text and the code kept in bloodGroupId. submitRequest validates the fields before
 * handing the request to the view model.
 */
package com.norlario.ui.blood;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.ui.dialogs.QuickOptionsSheet;

import com.norlario.R;
import com.norlario.data.pojo.QuickStart;
import com.norlario.data.repository.local.model.BloodRequestT;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.DialogLauncher;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import viewmodel.BloodRequestViewModel;

import session.UserSession;

import app.ui.ToolbarActivity;

public class BloodRequestFormActivity extends ToolbarActivity {

    private TextInputEditText bloodGroupField, hospitalNameField, hospitalAddressField, dateField, commentsField;
    private CheckBox statusCheckBox;
    private MaterialButton saveButton;

    private BloodRequestViewModel viewModel;
    /**
     * Null until an existing request loads or the first save creates one. From then on, saves
     * update this same object and keep its id.
     */
    private BloodRequestT bloodRequest;
    private UserSession userPrefs;
    private String requestId;
    /**
     * Code of the chosen group, such as "apos". Validation checks this code, not the field's
     * visible text, and it is what gets saved.
     */
    private String bloodGroupId = null;

    private void bindViews() {
        bloodGroupField = findViewById(R.id.edt_blood_group);
        hospitalNameField = findViewById(R.id.edt_hospital_name);
        hospitalAddressField = findViewById(R.id.edt_hospital_address);
        dateField = findViewById(R.id.edt_from);
        commentsField = findViewById(R.id.edt_comments);
        statusCheckBox = findViewById(R.id.chkbox_status);
        saveButton = findViewById(R.id.btn_save);

        dateField.setText("" + userPrefs.getName());

    }

    private void observeRequest() {
        // The observer stores the loaded request and its group id and refills the form from it, as
        // the request arrives only after onCreate.
        viewModel.getBloodRequest(requestId).observe(this, bloodRequest -> {
            // A null emission, for example when no stored request has that id, leaves the form and
            // bloodGroupId untouched.
            if (bloodRequest == null) return;
            // handle live data updates
            BloodRequestFormActivity.this.bloodRequest = bloodRequest;
            bloodGroupId = BloodRequestFormActivity.this.bloodRequest.getBloodGroupId();
            fillForm();
        });
    }



    private void submitRequest() {
        try {
            String hospitalName = hospitalNameField.getText().toString();
            String hospitalAddress = hospitalAddressField.getText().toString();
            String comments = commentsField.getText().toString();
            boolean isStatus = statusCheckBox.isChecked();

            // Checks run in order and stop at the first missing value, showing one toast. Comments
            // and the status box are optional.
            if (!AppUtils.hasText(bloodGroupId)) {
                DialogHelper.getInstance(this).showTimedToast("Select Blood group");
                return;
            }
            if (!AppUtils.hasText(hospitalName)) {
                DialogHelper.getInstance(this).showTimedToast("Enter Hospital name");
                return;
            }
            if (!AppUtils.hasText(hospitalAddress)) {
                DialogHelper.getInstance(this).showTimedToast("Enter Hospital Address");
                return;
            }

            // Only a new request takes its owner id, names, phone, country code, creation time and
            // a random UUID id from the session. An edited request keeps the values it was loaded
            // with.
            if (bloodRequest == null) {
                bloodRequest = new BloodRequestT();
                bloodRequest.setCreatedDateTime(new Date());
                bloodRequest.setUserId(userPrefs.getUserId());

                bloodRequest.setFirstName(userPrefs.getFirstName());
                bloodRequest.setLastName(userPrefs.getLastName());

                bloodRequest.setPhone(userPrefs.getPhone());
                bloodRequest.setCountryCode(userPrefs.getCountryCode());
                bloodRequest.setId("" + UUID.randomUUID());
            }

            // The editable fields are written on both the new and the existing path.
            bloodRequest.setAddress(hospitalAddress);
            bloodRequest.setHospital(hospitalName);
            bloodRequest.setBloodGroupId(bloodGroupId);
            bloodRequest.setComplete(isStatus);
            bloodRequest.setComments(comments);

            // The screen stays open after saving. A second tap reuses the same bloodRequest, so it
            // is saved again under the same id rather than as another request.
            viewModel.saveBloodRequest(bloodRequest);
            DialogHelper.getInstance(this).showToast("Your blood request sent");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void pickBloodGroup() {

        // Each option pairs the label shown in the field with the code saved as bloodGroupId; for
        // example, "AB-" goes with "abneg".
        ArrayList<QuickStart> items = new ArrayList<>();

        items.add(new QuickStart("A+","apos"));
        items.add(new QuickStart("A-","aneg"));

        items.add(new QuickStart("B+","bpos"));
        items.add(new QuickStart("B-","bneg"));

        items.add(new QuickStart("AB+","abpos"));
        items.add(new QuickStart("AB-","abneg"));

        items.add(new QuickStart("O+","opos"));
        items.add(new QuickStart("O-","oneg"));

        DialogLauncher dialogLauncher = new DialogLauncher(this.getApplicationContext());

        dialogLauncher.showQuickActionDialog(
                getSupportFragmentManager(),
                items,
                "Blood Group",
                new QuickOptionsSheet.OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(QuickStart item) {
                        bloodGroupField.setText(item.getTitle() + "");
                        bloodGroupId = item.getTypeId();

                    }
                }
        );
    }


    private void setListeners() {
        bloodGroupField.setOnClickListener(v -> pickBloodGroup());
        saveButton.setOnClickListener(v -> submitRequest());
    }


    /**
     * Does nothing while bloodRequest is null. Only bloodGroupId is restored from a loaded request
     * (in the observer); this method never sets the blood group field's text.
     */
    private void fillForm() {
        if(bloodRequest != null){
            hospitalNameField.setText(bloodRequest.getHospital() + "");
            hospitalAddressField.setText(bloodRequest.getAddress() + "");
            statusCheckBox.setChecked(bloodRequest.isComplete());
            commentsField.setText(bloodRequest.getComments());
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_request_form);

        // userPrefs must be set before bindViews, which reads the name from it.
        userPrefs = UserSession.getInstance(this.getApplicationContext());
        viewModel = new ViewModelProvider(this).get(BloodRequestViewModel.class);

        setToolbarTitle("Blood Request");


        Bundle bundle = this.getIntent().getExtras();

        // observeRequest runs before bindViews. LiveData delivers to a lifecycle observer only
        // once the activity is started, and by then the views are bound.
        if (bundle != null) {
            requestId = bundle.getString("id");
            observeRequest();
        }

        bindViews();
        setListeners();

        fillForm();



    }

}
