/*
 * Shows one referral-related fragment for a referral chosen on another screen, driven entirely by
 * intent extras. onCreate copies the extras into the fields and titles the toolbar with the passed
 * name. On a fresh start, loadFragment then builds the fragment that matches the type and hands it
 * the referral id under the key "id".
 */
package com.norlario.ui.referrals;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlario.R;

import app.ui.ToolbarActivity;

import app.referral.LevelTwoDepositsFragment;
import app.referral.ReferralListFragment;

public class MySubReferralActivity extends ToolbarActivity {

    private int fragmentType = 1;
    private String referralId = "";
    private String userName = "";

    private FragmentManager fragmentManager;

    private void loadFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = null;
        // Type 1 selects the referral list. Any other value selects the level-two deposits
        // fragment, including the 0 that getInt returns when "type" is absent.
        if(fragmentType == 1) {
            fragment = new ReferralListFragment();
        }else {
            fragment = new LevelTwoDepositsFragment();
        }
        Bundle args = new Bundle();
        args.putString("id",referralId);
        fragment.setArguments(args);
        // The fragment goes into the container view whose id is fragment.
        ft.add(R.id.fragment,fragment);
        ft.commit();
    }

    private void readIntentExtras() {
        Bundle data = getIntent().getExtras();
        if(data != null) {
            referralId = data.getString("id");
            fragmentType = data.getInt("type");
            userName = data.getString("name");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        readIntentExtras();
        setToolbarTitle(""+userName);
        // After a recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) loadFragment();
    }
}
