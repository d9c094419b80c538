/*
 * Shows the user's reward points, fetched once on creation, with buttons to the earning history
 * and the redeem list. Both buttons start hidden. They become visible only after the points text
 * has been parsed into points, so the redeem screen receives the fetched value.
 */
package com.norlario.ui.rewardpoints;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;

import app.util.AppUtils;
import app.network.ApiConfig;
import app.ui.ToolbarActivity;

import org.json.JSONObject;

import app.network.ApiClient;

import session.UserSession;

import java.util.Objects;

public class DashboardRewardsPointsActivity extends ToolbarActivity {

    private UserSession userSession;
    private TextView pointsText;
    private Button redeemHistoryButton;
    private Button earnHistoryButton;
    /**
     * Parsed from the response and passed to the redeem list as the long extra "points"; 0 until a
     * fetch succeeds.
     */
    private long points = 0;

    private void setupButtons() {
        // Looks the buttons up again by id; these are the same views bindViews hides.
        Button view = findViewById(R.id.btn_earn_history);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getApplicationContext(), EarningHistoryActivity.class);
                    // Needed because the activity is started from the application context, not
                    // from this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = findViewById(R.id.btn_redeem_history);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getApplicationContext(), RedeemListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("points", points);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void bindViews() {
        pointsText = findViewById(R.id.txt_wallet_points);
        redeemHistoryButton = findViewById(R.id.btn_redeem_history);
        redeemHistoryButton.setVisibility(View.GONE);
        earnHistoryButton = findViewById(R.id.btn_earn_history);
        earnHistoryButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_rewards_points);
        userSession = UserSession.getInstance(getApplicationContext());
        setToolbarTitle(getString(R.string.gen_reward_points));
        bindViews();
        setupButtons();
        loadPoints();
    }

    /**
     * When offline, the label shows the no-internet text, no request is made and the buttons stay
     * hidden.
     */
    public void loadPoints() {
        if(!AppUtils.isNetworkAvailable(getApplicationContext())) {
            pointsText.setText(getString(R.string.referal_wallet_amount_no_internet));
            return;
        }

        ApiConfig config = ApiConfig.getConfig();
        Objects.requireNonNull(config);
        ApiClient.get(this,
                "https://app.example/api/v1/rewardwallet/user/" + userSession.getUserId(), new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ResponseStatus responseStatus) {
                        try {

                            if (responseStatus.isSucces()) {
                                JSONObject jsonObject = new JSONObject(responseStatus.getBody());
                                String pts = jsonObject.getString("points");
                                // The raw text is shown before parsing. A value such as "12.5" is
                                // displayed, but Long.valueOf throws, the catch prints it, and
                                // both buttons stay hidden.
                                pointsText.setText(""+pts);
                                points = Long.valueOf(pts);
                                earnHistoryButton.setVisibility(View.VISIBLE);
                                redeemHistoryButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ResponseStatus responseStatus) {
                        // Errors only show a toast; the buttons stay hidden and the label keeps
                        // its text.
                        AppUtils.showToast(getApplicationContext(), responseStatus.getMessage());

                    }

                    @Override
                    public void onComplete(ResponseStatus responseStatus) {
                    }
                });
    }
}
