/*
 * Drives phone sign-in through two server calls. requestOtp posts the number and starts the SMS
 * Retriever. verifyOtp then posts the number and code, triggered either by the verify button or by
 * onSmsReceived when the retriever's broadcast arrives. The activity registers itself as the
 * static listener of MySMSBroadcastReceiver while it lives. On a verified answer it parses the
 * user, stores it in three places, marks start-up as done and picks the next screen by whether the
 * user has a first name.
 */
package com.norlario.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.textfield.TextInputEditText;
import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.in.AppController;
import com.norlario.ui.dashboard.DashboardNActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.ApiClient;
import app.network.PayloadBuilder;
import app.repository.UserRepository;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.DialogLauncher;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import database.UserDatabase;
import session.UserSession;
import sms.SmsListener;

/**
 * Sign-in by phone: the server sends a code by SMS, the SMS Retriever hands the message to
 * MySMSBroadcastReceiver, and the code taken from it (or typed in) is verified. The verified user
 * is kept where the app reads it: the session, Room's user table and UserDatabase.
 */
public class OTPGenerationActivity extends AppCompatActivity implements SmsListener {

    private TextView countryText;
    private TextInputEditText mobileInput;
    private TextInputEditText otpInput;
    /**
     * Dial code sent with both requests. It stays "+1" until a country is picked in the dialog.
     */
    private String countryCode = "+1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_generation);

        countryText = findViewById(R.id.txt_country);
        mobileInput = findViewById(R.id.edt_mobile);
        otpInput = findViewById(R.id.edt_otp);
        countryText.setText(countryCode);

        countryText.setOnClickListener(v -> new DialogLauncher(this).showCountryCodeDialog(getSupportFragmentManager(), country -> {
            countryCode = country.dialCode;
            // The label shows the country code and dial code together, while only the dial code is
            // kept for the requests.
            countryText.setText(country.code + " (" + countryCode + ")");
        }));
        findViewById(R.id.btn_send_otp).setOnClickListener(v -> requestOtp());
        // Concatenating with "" turns a null Editable into the text "null" instead of throwing.
        // verifyOtp trims the result.
        findViewById(R.id.btn_verify).setOnClickListener(v -> verifyOtp("" + otpInput.getText()));

        // This registration is static, so the receiver delivers to whichever activity registered
        // last. Clearing it in onDestroy stops calls into a destroyed screen.
        MySMSBroadcastReceiver.setListener(this);
    }

    @Override
    protected void onDestroy() {
        MySMSBroadcastReceiver.setListener(null);
        super.onDestroy();
    }

    private String mobile() {
        // Read afresh on every call, so verifyOtp sends whatever number is in the field at verify
        // time, not necessarily the one the code was requested for.
        return ("" + mobileInput.getText()).trim();
    }

    private void requestOtp() {
        // Rejects a blank number or one shorter than six characters after trimming, for example
        // "12345". The length counts every character, not only digits.
        if (!AppUtils.isNotBlank(mobile()) || mobile().length() < 6) {
            DialogHelper.getInstance(this).showTimedToast(getString(R.string.otp_valid_mobile));
            return;
        }
        // Started before the request so the retriever is already listening when the SMS arrives.
        SmsRetriever.getClient(this).startSmsRetriever();
        String payload = new PayloadBuilder(getApplicationContext()).buildOtpRequestPayload(mobile(), countryCode);
        ApiClient.post(this, "https://backend.example/api/v1/otp/request", payload, new ApiClient.ApiCallback() {
            @Override
            public void onResponse(ResponseStatus response) {
                AppUtils.showToast(getApplicationContext(), "" + response.getMessage());
            }
        });
    }

    @Override
    public void onSmsReceived(String message) {
        // The message is the whole SMS text; the code is its run of digits.
        Matcher digits = Pattern.compile("\\d{4,8}").matcher("" + message);
        // find takes the first run of four to eight digits, greedily. "Code 123456 for login"
        // yields "123456", and a ten-digit run "1234567890" yields "12345678".
        if (digits.find()) {
            otpInput.setText(digits.group());
            // Verification starts straight away. With no match nothing happens, and the user can
            // still type the code and tap verify.
            verifyOtp(digits.group());
        }
    }

    @Override
    public void onSmsFailed(String message) {
        AppUtils.showToast(getApplicationContext(), message);
    }

    private void verifyOtp(String otp) {
        String payload = new PayloadBuilder(getApplicationContext()).buildOtpVerifyPayload(countryCode, mobile(), otp.trim());
        ApiClient.post(this, "https://backend.example/api/v1/otp/verify", payload, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseStatus response) {
                // The body is parsed straight into UserT, so its JSON keys must match UserT's
                // field names.
                UserT user = AppController.getInstance().gson.fromJson(response.getBody(), UserT.class);
                UserSession.getInstance(getApplicationContext()).setUser(user);
                new UserRepository(getApplicationContext()).saveUser(user);
                UserDatabase.getInstance(getApplicationContext()).writeRecord("users", user, true, null);
                // Set to 1 so that later routing by the splash screen skips the introduction and
                // goes to sign-in.
                PreferenceStore.getInstance(getApplicationContext()).putInt(PreferenceKeys.BOOT_START_UP, 1);
                // A new user has no name yet and completes the profile first.
                Class<?> next = AppUtils.isNotBlank(user.getFirstName()) ? DashboardNActivity.class : SingUpActivity.class;
                startActivity(new Intent(getApplicationContext(), next));
                // Finishing takes sign-in off the back stack, so back does not return to it.
                finish();
            }

            @Override
            public void onError(ResponseStatus response) {
                DialogHelper.getInstance(OTPGenerationActivity.this).showTimedToast("" + response.getMessage());
            }

            @Override
            public void onFailure(ResponseStatus response) {
                // Handled the same as onError, by showing the response message.
                DialogHelper.getInstance(OTPGenerationActivity.this).showTimedToast("" + response.getMessage());
            }
        });
    }
}
