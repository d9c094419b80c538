/*
 * Shows the signed-in user's subscription status and starts a Stripe checkout for it. onCreate
 * creates the view model and session, binds the views, wires the listeners and observes the user
 * from the view model, which redraws the status whenever a user is emitted. onResume and the
 * refresh menu item fetch fresh user details from the server and store them in the view model, the
 * local users table and the session. The radio group decides which price identifier is used. The
 * pay button asks the server for a checkout link built from the user id and that price, then opens
 * StripePaymentWebActivity on the returned link.
 */
package com.norlario.ui.subscription;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.in.AppController;
import com.norlario.ui.bugreport.ReportaBugActivity;

import app.network.ApiConfig;
import app.ui.ToolbarActivity;
import app.util.AppUtils;
import app.util.DateUtils;

import viewmodel.ProfileViewModel;

import database.UserDatabase;

import org.json.JSONObject;

import app.network.ApiClient;

import session.UserSession;

public class PaymentSubscriptionWebActivity extends ToolbarActivity {

    /**
     * Price identifier sent with the checkout request. It starts at the same value the non-euro
     * branch of the radio listener sets, so the dollar price applies until the user picks the euro
     * button.
     */
    private String priceId = "price_1Of396JDNVUDfVJFW8nBFi7B";

    private ProfileViewModel userViewModel;
    private UserSession userSession;

    private ImageView statusImage;
    private TextView amountText, statusText;
    private Button payButton;
    private RadioGroup paymentTypeGroup;



    /**
     * Must run before setupListeners and observeUser, which dereference these views.
     */
    private void bindViews()
    {
        statusImage = findViewById(R.id.img_status);
        amountText = findViewById(R.id.txt_amount);
        statusText = findViewById(R.id.txt_status);
        payButton = findViewById(R.id.btn_pay);
        paymentTypeGroup = findViewById(R.id.rgp_payment_type);
    }

    private void observeUser()
    {
        // The observer is bound to this activity's lifecycle, so it is only called while the
        // activity is active, and each emitted user redraws the status. A null user makes
        // isSubscriptionActive throw, and the catch below swallows it, leaving the previous view
        // state on screen.
        userViewModel.getUser(userSession.getUserId()).observe(PaymentSubscriptionWebActivity.this, new Observer<UserT>() {
            @Override
            public void onChanged(UserT user)
            {
                try {
                    boolean isStatusActive = user.isSubscriptionActive();
                    showSubscriptionStatus(isStatusActive, user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Both branches reset the amount text to the fixed string, which replaces any amount the radio
     * group wrote, until the user picks a button again.
     */
    private void showSubscriptionStatus(boolean isStatusActive, UserT user)
    {
        try {

            if (isStatusActive)
            {
                statusImage.setImageResource(R.drawable.payment_success);
                // The success string is a format pattern whose placeholder receives the
                // subscription end time, converted from UTC to local time.
                statusText.setText(String.format( ""+ getString(R.string.subscript_payment_success) , ""+DateUtils.getInstance(getApplicationContext()).convertUtcToLocal(user.getSubscriptionEndDateTime())));
                statusText.setTextColor(Color.parseColor("#33CC04"));
                amountText.setText( getString( R.string.subscript_amount ) );
                amountText.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
            }
            else {
                statusImage.setImageResource(R.drawable.payment_failure);
                statusText.setText(getString(R.string.subscript_payment_failure));
                statusText.setTextColor(Color.parseColor("#ff0000"));
                amountText.setText(getString(R.string.subscript_amount));
                amountText.setVisibility(View.VISIBLE);

                payButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupListeners()
    {
        paymentTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The euro button switches to the euro price id and fills the euro pattern with
                // "14". Every other checked id goes to the dollar branch, which uses "15",
                // including -1 when the selection is cleared.
                if (checkedId == R.id.rbtn_euro)
                {
                    priceId = "price_1Of396JDNVUDfVJFkL8FtkwF";
                    amountText.setText(String.format("" + getString(R.string.subscript_amount_dynamic_euro) , "14"));

                }else {
                    amountText.setText(String.format("" + getString(R.string.subscript_amount_dynamic_dollar) , "15"));

                    priceId = "price_1Of396JDNVUDfVJFW8nBFi7B";
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // This check shows a toast when offline. startCheckout repeats the check but
                    // returns silently, so calling it from elsewhere while offline does nothing
                    // visible.
                    if (AppUtils.isNetworkConnected(getApplicationContext()) == false) {
                        AppUtils.showToast(getApplicationContext(), getString(R.string.gen_no_internet));
                        return;
                    }

                  startCheckout();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public void startCheckout()
    {
        if (AppUtils.isNetworkConnected(getApplicationContext())  == false) {
            return;
        }


        // priceId is read when the request is built, so it reflects the last radio choice. For
        // example, user 42 with euro selected requests the endpoint followed by
        // "?userId=42&priceId=" and the euro identifier.
        ApiClient.get(this,   ApiConfig.getInstance().SUBSCRIPTION_PAYMENT_STRIPE_CHECKOUT + "?userId=" + userSession.getUserId() + "&priceId=" + priceId, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseStatus status) {

                try {

                    // getString throws JSONException if "link", "userId" or "subRefId" is missing,
                    // and the catch below swallows it, so no payment page opens.
                    if (status.isSucces()) {
                        JSONObject json = new JSONObject(status.getBody());
                        String url = json.getString("link");
                        String userId =  json.getString("userId");
                        String sessionId =  json.getString("subRefId");

                        Intent intent = new Intent(getApplicationContext(), StripePaymentWebActivity.class);
                        intent.putExtra("url", "" + url);
                        intent.putExtra("title", "Payment");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity( intent );

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ResponseStatus status) {
                // Failed requests surface only the server-supplied message as a toast.
                AppUtils.showToast(getApplicationContext(), status.getMessage());
            }

            @Override
            public void onFinish(ResponseStatus status) {

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_subscription);

        setToolbarTitle(getString( R.string.subscript_toolbar ));

        // The view model and session must exist before observeUser, which reads the user id from
        // the session.
        userViewModel = new ViewModelProvider(this).get( ProfileViewModel.class);
        userSession = UserSession.getInstance(getApplicationContext());

        bindViews();
        setupListeners();
        observeUser();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        // Inflates the refresh and bug items that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int itemId = item.getItemId();
        // Each branch still falls through to the superclass, and its return value is returned.
        if (itemId == android.R.id.home) {
            finish();

        } else if (itemId == R.id.menu_refresh) {
            fetchUserDetails();

        } else if (itemId == R.id.menu_bug) {
            Intent intent = new Intent(getApplicationContext(), ReportaBugActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refetching on every resume means returning from the payment page reloads the
        // subscription status.
        fetchUserDetails();
    }

    public void fetchUserDetails()
    {
        if (AppUtils.isNetworkConnected(getApplicationContext())  == false) {
            return;
        }


        // The user id is appended directly to the endpoint string, so any separator has to be part
        // of the configured value.
        ApiClient.get(this,   ApiConfig.getInstance().USER_ALL_DETAILS + userSession.getUserId(), new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseStatus status) {

                try {

                    if (status.isSucces()) {
                        // The body is deserialized with the app-wide Gson into UserT, then stored
                        // in order: view model, database, session.
                        UserT user = AppController.getInstance().gson.fromJson(status.getBody(), UserT.class);

                        // update in view model
                        userViewModel.updateUser(user);

                        // update in database
                        UserDatabase.getInstance(getApplicationContext()).clearTable("users");
                        // The table is cleared first, so after this write it holds only this one
                        // user record.
                        UserDatabase.getInstance(getApplicationContext()).writeRecord("users", user, true, null);

                        // update in session
                        UserSession.getInstance( getApplicationContext() ).saveUser(user);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ResponseStatus status) {
                AppUtils.showToast(getApplicationContext(), status.getMessage());
            }

            @Override
            public void onFinish(ResponseStatus status) {

            }
        });
    }

}
