/*
 * Drives a form that adds or edits one emergency contact. Views are bound and the country code set
 * in onViewCreated, then onActivityCreated gets the activity-scoped ContactsViewModel and, for an
 * existing contact, observes it to fill the form. The phone field can also be filled from the
 * device address book through a READ_CONTACTS permission check and a pick intent. On save the
 * fields are checked in order, copied into the contact object together with user id and
 * timestamps, serialized with the app's Gson, and posted. A successful reply clears the form and
 * passes the parsed contact to the ViewModel.
 */
package app.emergency;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.EmergencyContactsT;
import com.norlario.in.AppController;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import app.network.ApiClient;
import app.network.ApiConfig;
import session.UserSession;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.DialogLauncher;

import country.picker.Country;
import country.picker.CountryPickerDialog;

import ui.fragment.BaseIdFragment;

import viewmodel.ContactsViewModel;

import java.util.Date;
import java.util.Objects;

/**
 * Form for adding or editing one emergency contact. hasId and id are inherited; when hasId is true
 * the stored contact is loaded first. Saves go through ApiClient either way.
 */
public class EmergencyContactFragment extends BaseIdFragment {

    /**
     * Fetched in onViewCreated; it supplies the default country code and the user id written into
     * created/modified stamps and userId on save.
     */
    private UserSession userSession;

    private TextInputEditText edtFName;
    private TextInputEditText edtLName;
    private TextInputEditText edtMobile;
    private TextInputEditText edtEmail;
    private TextInputEditText edtRelation;
    private TextView txtCountryCode;

    /**
     * Null while adding until the first save creates it; when editing it is the object loadContact
     * received. saveContact mutates this same object, so its null check decides between created
     * and modified stamps.
     */
    private EmergencyContactsT contact;


    /**
     * Set in onViewCreated from the user's profile or the saved bundle, then replaced by a picked
     * country or a loaded contact; saveContact sends it as typed, with no cleanup.
     */
    private String countryCode = "";
    /** Set for a form restored after a rotation: the contact's first delivery leaves what was typed. */
    private boolean restored;
    private ImageView imgContact;
    private ContactsViewModel viewModel;

    /**
     * Stores the picked dial code in countryCode and mirrors it on the label, so the next save and
     * any state save use it.
     */
    CountryPickerDialog.OnCountrySelectedListener listener = new CountryPickerDialog.OnCountrySelectedListener() {
        @Override
        public void onCountrySelected(Country country) {
            countryCode = country.dialCode;
            txtCountryCode.setText(countryCode + "");
        }


    };

    /**
     * Observes with the view's lifecycle owner, so the observer is dropped when the view is
     * destroyed and re-added on the next onActivityCreated; null deliveries are ignored.
     */
    private void loadContact(String contactId){

        try{
            viewModel
                    .getContact(id)
                    .observe(getViewLifecycleOwner(), new Observer<EmergencyContactsT>() {
                        @Override
                        public void onChanged(EmergencyContactsT emergencyContactsT) {

                            if(emergencyContactsT==null)
                                return;

                            // The contact is kept even when the form is not refilled, so a later
                            // save still updates it rather than creating a new one.
                            contact=emergencyContactsT;
                            if(!restored)
                                showContact(contact);
                            // Cleared after the first delivery, so only that one is skipped; later
                            // deliveries overwrite the form.
                            restored=false;
                        }
                    });
        }catch (Exception ex){ ex.printStackTrace(); }
    }

    /**
     * Only a granted permission launches the picker; a denial just shows a toast, and the result
     * comes back in onActivityResult.
     */
    private void pickContact() {
        Dexter
                .withContext(getContext())
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        AppUtils.showToast(getContext(),"Disabled Contact Permission.");
                    }

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // This request code must match the literal 7 checked in onActivityResult.
                        final int RESULT_PICK_CONTACT = 7;
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, RESULT_PICK_CONTACT);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continuing without showing a rationale lets the system permission dialog
                        // appear straight away.
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * Fills every field from the stored contact; the email field is only written when the stored
     * email is not blank, so otherwise it keeps any earlier text.
     */
    private void showContact(EmergencyContactsT contactsT){

        edtFName.setText(""+contactsT.getFirstName());
        edtLName.setText(""+contactsT.getLastName());
        edtMobile.setText(""+contactsT.getPhone());
        edtRelation.setText(""+contactsT.getRelationShip());

            if(AppUtils.isNotBlank(contactsT.getEmailId()))
                edtEmail.setText(""+contactsT.getEmailId());

        // A copy of the country code leading the phone is removed for display: code "91", phone
        // "919876543210" gives "9876543210"; the code's digits inside the number stay. A null
        // phone throws here, and the catch keeps the number set above.
        try{
            countryCode=contactsT.getCountryCode();
            txtCountryCode.setText(countryCode+"");

            String phone=contactsT.getPhone();
            if(phone.startsWith(contactsT.getCountryCode()+""))
                phone=phone.substring((contactsT.getCountryCode()+"").length());
            edtMobile.setText(phone+"");
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Reads all five fields first; requireNonNull throws if a field's Editable is null.
     */
    private void saveContact() {

        String fName = Objects.requireNonNull(edtFName.getText()).toString();
        String lName = Objects.requireNonNull(edtLName.getText()).toString();
        String mobile = Objects.requireNonNull(edtMobile.getText()).toString();
        String email = Objects.requireNonNull(edtEmail.getText()).toString();
        String relationship = Objects.requireNonNull(edtRelation.getText()).toString();


        // The first failing check shows one toast and nothing is sent; checks run in this order,
        // network first.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            DialogHelper.getInstance(getActivity()).showTimedToast(getString(R.string.gen_no_internet));
        } else if (!AppUtils.isValidText(fName)) {

            DialogHelper.getInstance(getActivity()).showTimedToast(getString(R.string.signup_valid_f_name));

        } else if (!AppUtils.isValidText(lName)) {
            DialogHelper.getInstance(getActivity()).showTimedToast(getString(R.string.signup_valid_l_name));
        } else if (!AppUtils.isNotBlank(mobile) || mobile.length() < 9) {
            DialogHelper.getInstance(getActivity()).showTimedToast("Enter valid Mobile Number");
        } else if (!AppUtils.isValidText(relationship)) {
            DialogHelper.getInstance(getActivity()).showTimedToast("Enter valid Relationship");
        } else if (AppUtils.isNotBlank(email) && !AppUtils.isValidEmail(email)) {
            DialogHelper.getInstance(getActivity()).showTimedToast(getString(R.string.gen_enter_valid_email));
        } else {

            // Drops up to two leading zeros. The length check above ran on the typed text, so
            // "0012345678" passes at ten characters and is sent as "12345678".
            if (mobile.startsWith("0"))
                mobile = mobile.substring(1);
            if (mobile.startsWith("0"))
                mobile = mobile.substring(1);

            // A new contact gets created stamps only; an existing one gets modified stamps and
            // keeps its created ones.
            if(contact==null){
                contact=new EmergencyContactsT();
                contact.setCreatedDateTime(new Date());
                contact.setCreatedBy(userSession.getUserId()+"");
            }else{
                contact.setModifiedBy(userSession.getUserId()+"");
                contact.setModifiedDateTime(new Date());
            }

            contact.setCountryCode(countryCode);
            contact.setFirstName(fName);
            contact.setLastName(lName);
            contact.setEmailId(email);
            contact.setPhone(mobile);

            contact.setRelationShip(relationship);
            contact.setUserId(userSession.getUserId());

            // The whole object is serialized, including the stamps set above and any fields
            // carried over from the loaded contact.
            String payLoad = AppController.getInstance().gson.toJson(contact);
            if(hasId){

                // Throws before any request is made if no ApiConfig instance exists.
                Objects.requireNonNull(ApiConfig.getInstance());
                ApiClient.post(getActivity(), "https://backend.example/api/v1/usersEmergencyContacts",
                        payLoad, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ResponseStatus status) {

                        // The form is cleared only on a successful status; the contact field still
                        // holds the sent object, so a second save from this form takes the
                        // modified branch.
                        if(status.isSucces()){

                            edtFName.setText("");
                            edtLName.setText("");
                            edtMobile.setText("");
                            edtEmail.setText("");
                            edtRelation.setText("");

                            EmergencyContactsT contact = AppController.getInstance().gson
                                    .fromJson(status.getBody(), EmergencyContactsT.class);
                            viewModel.setContact(contact);
                        }
                    }

                    @Override
                    public void onFailure(ResponseStatus status) {
                        DialogHelper.getInstance(getActivity()).showToast(""+status.getMessage());
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        DialogHelper.getInstance(getActivity()).showToast(""+status.getMessage());
                    }
                });

            }else {
                Objects.requireNonNull(ApiConfig.getInstance());
                ApiClient.post(getActivity(), "https://backend.example/api/v1/usersEmergencyContacts", payLoad, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ResponseStatus status) {

                        // Catches errors such as an unparsable body so they do not escape
                        // onSuccess; the form may already be cleared when that happens.
                        try{

                            if(status.isSucces()){

                                edtFName.setText("");
                                edtLName.setText("");
                                edtMobile.setText("");
                                edtEmail.setText("");
                                edtRelation.setText("");

                                EmergencyContactsT contact = AppController.getInstance().gson
                                        .fromJson(status.getBody(), EmergencyContactsT.class);
                                viewModel.setContact(contact);
                            }


                        }catch (Exception ex){ ex.printStackTrace(); }
                    }

                    @Override
                    public void onFailure(ResponseStatus status) {
                        DialogHelper.getInstance(getActivity()).showTimedToast(""+status.getMessage());
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        DialogHelper.getInstance(getActivity()).showToast(""+status.getMessage());
                    }
                });
            }

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so other fragments of the same activity share this ViewModel and
        // the contact set after a save.
        viewModel = new ViewModelProvider(getActivity()).get(ContactsViewModel.class);

        // True only when the fragment is re-created from saved state, so typed text survives the
        // first delivery in loadContact.
        restored=savedInstanceState!=null;
        if(hasId)
            loadContact(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked; a result with no intent data is skipped, and any failure
        // below is caught and printed.
        if (requestCode ==7 && data != null) {

            try {
                Uri contactData = data.getData();
                Cursor cursor = getContext().getContentResolver()
                        .query(contactData, null, null, null, null);

                // Only the first row of the picked contact is read, giving its name, id and phone
                // flag.
                if (cursor.moveToFirst()) {
                    String name = cursor
                            .getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone = cursor
                            .getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    // The phone flag comes back as a string; only "1" leads to the phone query.
                    if (Integer.valueOf(hasPhone) == 1) {
                        Cursor phones = getContext().getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        // Each number overwrites the field, so with several numbers the last row
                        // wins.
                        while (phones.moveToNext()) {
                            String number = phones
                                    .getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Removes spaces, hyphens and parentheses, then the literal "+91":
                            // "+91 (98) 765-4321" becomes "98765-4321" → "987654321"; other
                            // prefixes stay in the number.
                            number=number.replaceAll(" ","")
                                    .replaceAll("-","")
                                    .replaceAll("\\(","")
                                    .replaceAll("\\)","")
                                    .replace("+91","");
                            edtMobile.setText(number);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onViewCreated so a picked or loaded code survives
        // re-creation.
        outState.putString("countryCode", countryCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_emergency_contact,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        userSession=UserSession.get(getContext());

        // The signed-in user's own code is the starting value for a new contact.
        countryCode=userSession.getUser().getCountryCode();
        // After a rotation the code picked or loaded before it stays.
        if(savedInstanceState!=null)
            countryCode=savedInstanceState.getString("countryCode", countryCode);
        edtFName=view.findViewById(R.id.edt_emp_f_name);
        edtLName=view.findViewById(R.id.edt_emp_l_name);
        edtMobile=view.findViewById(R.id.edt_emp_mobile);
        txtCountryCode=view.findViewById(R.id.txt_country);
        edtEmail=view.findViewById(R.id.edt_emp_email);
        edtRelation=view.findViewById(R.id.edt_relationship);
        imgContact=view.findViewById(R.id.img_contact);

        // Shows the starting code before any contact loads; showContact replaces it for an edit.
        txtCountryCode.setText(countryCode+"");

        MaterialButton button = view.findViewById(R.id.btn_save);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveContact();
            }
        });

        imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });

        // The dialog reports back through the listener field, which updates countryCode.
        txtCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Country picker dialog show, select listener
                new DialogLauncher(getContext()).showCountryCodeDialog(getChildFragmentManager(),listener);

            }
        });

    }
}
