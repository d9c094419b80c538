/*
 * Turns a tapped push notification into a screen. It reads a "type" and a "data" string from the
 * launching intent's extras, picks a destination screen by type, and then closes itself without
 * ever showing a layout. For the two panic types, the JSON in "data" is parsed into a
 * PanicHistoryT and saved through PanicHistoryRepository before the receiver screen opens with its
 * id. For channel posts, the JSON supplies the channel fields that are passed on as extras. Every
 * destination is launched on top of SplashActivity, so pressing Back from it lands on the splash
 * screen.
 */
package com.norlario.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.in.AppController;
import com.norlario.ui.channel.ChannelPostsListActivity;
import com.norlario.ui.login.SplashActivity;
import com.norlario.ui.news.NewsListActivity;
import com.norlario.ui.panicreceived.PanicReceiverActivity;
import com.norlario.ui.referrals.ReferralListActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.norlario.ui.usersgroups.GroupsListActivity;

import app.repository.PanicHistoryRepository;

/**
 * Activity with no content view; it only routes, then finishes within the same onCreate call.
 */
public class NotificationActivity extends AppCompatActivity {

    /**
     * Raw values of the "type" and "data" extras; both stay null when the intent carries no
     * extras.
     */
    private String notificationType;
    private String notificationData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            //read extras
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                notificationType = extras.getString("type");
                notificationData = extras.getString("data");
            }

            // Types are compared with equalsIgnoreCase, so "Alert" or "ALERT" also take this
            // branch; a type that matches no branch launches nothing and falls through to finish.
            if (notificationType.equalsIgnoreCase("alert")) {

                // The history record is saved before the receiver screen starts, so that screen
                // can look it up by the id passed in the "id" extra.
                try {
                    //save panic data from extras
                    PanicHistoryT panicHistory = AppController.getInstance().gson.fromJson(notificationData, PanicHistoryT.class);
                    PanicHistoryRepository historyRepository = new PanicHistoryRepository(getApplicationContext());
                    historyRepository.savePanicHistory(panicHistory);

                    //show panic alert screen
                    Intent myIntent = new Intent(getApplicationContext(), PanicReceiverActivity.class);
                    myIntent.putExtra("id", panicHistory.getId());

                    // startActivities stacks SplashActivity first and the target last; only the
                    // last is shown, with the splash screen beneath it for the Back button.
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    // A parse or save failure is only logged; no screen opens, but the finish call
                    // below still runs.
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("disable alert")) {

                // "disable alert" is handled exactly like "alert": the same record is saved and
                // the same receiver screen opens with its id.
                try {
                    //save panic data from extras
                    PanicHistoryT panicHistory = AppController.getInstance().gson.fromJson(notificationData, PanicHistoryT.class);
                    PanicHistoryRepository historyRepository = new PanicHistoryRepository(getApplicationContext());
                    historyRepository.savePanicHistory(panicHistory);

                    //show panic alert screen
                    Intent myIntent = new Intent(getApplicationContext(), PanicReceiverActivity.class);
                    myIntent.putExtra("id", panicHistory.getId());

                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("group_invite")) {

                // All three group invite types ("group_invite", "group_invite_accept",
                // "group_invite_reject") open the groups list and read nothing from the
                // notification data.
                try {
                    //show group list
                    Intent myIntent = new Intent(getApplicationContext(), GroupsListActivity.class);
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("group_invite_accept")) {

                try {
                    //show group list
                    Intent myIntent = new Intent(getApplicationContext(), GroupsListActivity.class);
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("group_invite_reject")) {

                try {
                    //show group list
                    Intent myIntent = new Intent(getApplicationContext(), GroupsListActivity.class);
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("subscribed")) {

                // "subscribed" and "affiliate" both open the referral list without using the data
                // extra.
                try {
                    //show affiliates screen
                    Intent myIntent = new Intent(getApplicationContext(), ReferralListActivity.class);
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("affiliate")) {

                try {
                    //show affiliates screen
                    Intent myIntent = new Intent(getApplicationContext(), ReferralListActivity.class);
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("subscription_alert_warning") ||
                    notificationType.equalsIgnoreCase("subscription_alert_expired")) {

                // Both subscription warning and expiry lead to the payment web screen.
                try {
                    //show payment screen on subscription warning or expiry
                    Intent myIntent = new Intent(getApplicationContext(), PaymentSubscriptionWebActivity.class);
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("news")) {

                try {
                    //show news screen
                    Intent myIntent = new Intent(getApplicationContext(), NewsListActivity.class);
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (notificationType.equalsIgnoreCase("channel_post")) {

                // The channel post JSON is parsed into a ChannelPostThreadT; its channel id, user
                // id, name and image URL travel to the posts list as the "id", "uid", "name" and
                // "img" extras.
                try {
                    //show channel post screen as channel post received
                    ChannelPostThreadT channelPostThread = AppController.getInstance().gson.fromJson(notificationData, ChannelPostThreadT.class);

                    Intent myIntent = new Intent(getApplicationContext(), ChannelPostsListActivity.class);
                    myIntent.putExtra("id", channelPostThread.getChannelId());
                    myIntent.putExtra("uid", channelPostThread.getChannelUserId());
                    myIntent.putExtra("name", channelPostThread.getChannelName());
                    myIntent.putExtra("img", channelPostThread.getChannelImgUrl());
                    startActivities(new Intent[]{new Intent(getApplicationContext(), SplashActivity.class), myIntent});

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // An exception thrown outside the per-type try blocks returns here, before the finish
            // call below is reached.
            e.printStackTrace();
            return;
        }

        // Finishing removes this routing activity from the task, so Back from a launched screen
        // never returns to it.
        try {
            //close for good
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
