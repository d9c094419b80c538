/*
 * buildDashboardItems makes eleven DashboardItem tiles, each with a drawable, a title string, an
 * empty third value and a short key. onViewCreated shows them in a two-column grid through
 * DashboardAdapter. A click reads the DashboardItem from the clicked view's tag, and the if-chain
 * maps its key to an activity, which openScreen starts. The key strings here and in the click
 * handler must match exactly.
 */
package ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.DashboardItem;
import com.norlario.ui.base.AboutActivity;
import com.norlario.ui.blood.BloodRequestFormActivity;
import com.norlario.ui.emergencycontacts.EmergencyContactsListActivity;
import com.norlario.ui.livelocation.LiveLocationActivity;
import com.norlario.ui.panicdetails.ReceivedPanicListActivity;
import com.norlario.ui.profile.TrainingVideosActivity;
import com.norlario.ui.referrals.ReferralListActivity;
import com.norlario.ui.rewardpoints.DashboardRewardsPointsActivity;
import com.norlario.ui.settings.AppSettingsActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.norlario.ui.usersgroups.GroupsListActivity;

import adapter.DashboardAdapter;

import java.util.ArrayList;

/**
 * Home tab of the dashboard: a grid of tiles, each opening the screen its key names.
 */
public class DashboardFragment extends Fragment {

    private RecyclerView dashboardList;
    private DashboardAdapter dashboardAdapter;

    /**
     * List order is grid order, filled two per row from left to right: emergency contacts and
     * groups form the first row, and about sits alone in the sixth.
     */
    private ArrayList<DashboardItem> buildDashboardItems() {
        ArrayList<DashboardItem> dashboardItems = new ArrayList<>();
        // The last argument is the key the click handler compares; renaming it here without
        // changing the handler leaves that tile doing nothing.
        dashboardItems.add(new DashboardItem(R.drawable.db_emergency_contacts, getString(R.string.dashboard_emergency_contacts), "", "emerc"));
        dashboardItems.add(new DashboardItem(R.drawable.db_groups, getString(R.string.dashboard_groups), "", "grp"));
        dashboardItems.add(new DashboardItem(R.drawable.db_subscription, getString(R.string.dashboard_subscription), "", "subs"));
        dashboardItems.add(new DashboardItem(R.drawable.db_referrals, getString(R.string.dashboard_referrals), "", "refearn"));
        dashboardItems.add(new DashboardItem(R.drawable.db_rewards, getString(R.string.dashboard_rewards), "", "reward"));
        dashboardItems.add(new DashboardItem(R.drawable.db_settings, getString(R.string.dashboard_settings), "", "settings"));
        dashboardItems.add(new DashboardItem(R.drawable.db_live_location, getString(R.string.dashboard_live_location), "", "liveloc"));
        dashboardItems.add(new DashboardItem(R.drawable.db_received_alerts, getString(R.string.dashboard_received_alerts), "", "received"));
        dashboardItems.add(new DashboardItem(R.drawable.db_blood_request, getString(R.string.dashboard_blood_request), "", "blood"));
        dashboardItems.add(new DashboardItem(R.drawable.db_training_videos, getString(R.string.dashboard_training_videos), "", "training"));
        dashboardItems.add(new DashboardItem(R.drawable.db_about, getString(R.string.dashboard_about), "", "about"));
        return dashboardItems;
    }

    /**
     * Each call builds a new Intent for the given activity class; setFlags replaces any other
     * flags with FLAG_ACTIVITY_NEW_TASK alone.
     */
    private void openScreen(Class<?> screen) {
        Intent intent = new Intent(getContext(), screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A failure while setting up the grid is printed and leaves the tab blank.
        try {
            dashboardList = view.findViewById(R.id.recyclerView);
            // The adapter gets the list once, and the tiles do not change while the view exists.
            dashboardAdapter = new DashboardAdapter(getContext(), buildDashboardItems());
            dashboardList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            dashboardList.setAdapter(dashboardAdapter);
            dashboardAdapter.setOnItemClickListener(new DashboardAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    try {
                        // Depends on each tile view carrying its DashboardItem as its tag; another
                        // tag type throws ClassCastException and a missing tag throws
                        // NullPointerException, and both are caught below. position is unused
                        // because the tag decides.
                        String type = ((DashboardItem) v.getTag()).getType();
                        // equals is case-sensitive and exact, so a key that matches no branch
                        // falls through and nothing opens.
                        if (type.equals("emerc")) {
                            openScreen(EmergencyContactsListActivity.class);
                        } else if (type.equals("grp")) {
                            openScreen(GroupsListActivity.class);
                        } else if (type.equals("subs")) {
                            openScreen(PaymentSubscriptionWebActivity.class);
                        } else if (type.equals("refearn")) {
                            openScreen(ReferralListActivity.class);
                        } else if (type.equals("reward")) {
                            openScreen(DashboardRewardsPointsActivity.class);
                        } else if (type.equals("settings")) {
                            openScreen(AppSettingsActivity.class);
                        } else if (type.equals("liveloc")) {
                            openScreen(LiveLocationActivity.class);
                        } else if (type.equals("received")) {
                            openScreen(ReceivedPanicListActivity.class);
                        } else if (type.equals("blood")) {
                            openScreen(BloodRequestFormActivity.class);
                        } else if (type.equals("training")) {
                            openScreen(TrainingVideosActivity.class);
                        } else if (type.equals("about")) {
                            openScreen(AboutActivity.class);
                        }
                    } catch (Exception e) {
                        // Also catches failures from startActivity, such as an activity that
                        // cannot be found, so such a click only logs.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
