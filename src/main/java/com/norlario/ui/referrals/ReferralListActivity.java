/*
 * Shows three tabs of referral data (referrals, deposits and withdrawals) under a wallet balance
 * line. The balance is fetched on creation and again on every tab selection. onCreate sets the
 * session before initViews and loadFragments, because the balance request needs both walletText
 * and the session. The activity passes itself as a listener to the deposits and withdrawals
 * fragments.
 */
package com.norlario.ui.referrals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;

import app.util.AppUtils;
import app.network.ApiConfig;
import app.referral.DepositsFragment;
import app.referral.ReferralsFragment;
import app.referral.WithdrawalListFragment;
import app.ui.TabbedActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import app.network.ApiClient;

import session.UserSession;

import tabs.MainTabController;

public class ReferralListActivity extends TabbedActivity implements MainTabController {

    private UserSession userSession;
    private TextView walletText;

    /**
     * Last parsed balance. It stays 0 until a successful response arrives and keeps its old value
     * if a later request fails.
     */
    public double walletBalance = 0;

    @Override
    public void onTabSelected(int position) {
        // The guard avoids re-selecting the page already shown, since swipes also arrive here from
        // the page change listener. Every call refetches the balance.
        if (viewPager.getCurrentItem() != position) viewPager.setCurrentItem(position);
        loadWalletBalance();
    }

    @Override
    public ArrayList<Fragment> createFragments() {
        // List order is pager order: 0 referrals, 1 deposits, 2 withdrawals. Each fragment gets
        // its tab label under "title".
        ArrayList<Fragment> frags = new ArrayList<>();

        Fragment frag1 = new ReferralsFragment();
        Bundle args1 = new Bundle();
        args1.putString("title",""+getString(R.string.referal_list_tab_referals));
        frag1.setArguments(args1);
        frags.add(frag1);

        DepositsFragment frag2 = new DepositsFragment();
        frag2.setListener(this);
        Bundle args2 = new Bundle();
        args2.putString("title",""+getString(R.string.referal_list_tab_deposits));
        frag2.setArguments(args2);
        frags.add(frag2);

        WithdrawalListFragment frag3 = new WithdrawalListFragment();
        frag3.setTabListener(this);
        Bundle args3 = new Bundle();
        args3.putString("title",""+getString(R.string.referal_list_tab_withdrawals));
        frag3.setArguments(args3);
        frags.add(frag3);

        return frags;
    }

    @Override
    public void initViews() {
        super.initViews();

        walletText = findViewById(R.id.txt_wallet);
        walletText.setText(getString(R.string.referal_wallet_amount_fetching));
        // Routing swipes through onTabSelected makes swipes refresh the balance too.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
    }

    /**
     * Always two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    final DecimalFormat balanceFormat = new DecimalFormat("0.00");

    public void loadWalletBalance() {
        // When offline, the label shows the no-internet text and no request is made.
        if(!AppUtils.isNetworkAvailable(getApplicationContext())) {
            walletText.setText(getString(R.string.referal_wallet_amount_no_internet));
            return;
        }

        ApiConfig config = ApiConfig.getConfig();
        Objects.requireNonNull(config);
        ApiClient.get(this,
                "https://app.example/api/v1/wallet/user/" + userSession.getUserId(), new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(ResponseStatus responseStatus) {
                        try {

                            // An unsuccessful status leaves the label unchanged. A missing or
                            // non-numeric "balance" throws, is printed, and also leaves it
                            // unchanged.
                            if (responseStatus.isSucces()) {
                                JSONObject jsonObject = new JSONObject(responseStatus.getBody());
                                String currentBal = jsonObject.getString("balance");
                                walletBalance = Double.valueOf(currentBal);
                                currentBal = balanceFormat.format(walletBalance);
                                // The two-decimal string fills the placeholder in the wallet
                                // amount resource.
                                String formatedBal = String.format(""+getString(R.string.referal_wallet_amount),currentBal);
                                walletText.setText(""+formatedBal);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ResponseStatus responseStatus) {
                        // Errors only show the server message as a toast; the label keeps its
                        // previous text, possibly still the fetching text.
                        AppUtils.showToast(getApplicationContext(), responseStatus.getMessage());

                    }

                    @Override
                    public void onComplete(ResponseStatus responseStatus) {
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrals_list);
        userSession = UserSession.getInstance(getApplicationContext());
        setToolbarTitle(getString(R.string.referal_list_toolbar));
        initViews();
        loadFragments();
        loadWalletBalance();
    }
}
