/*
 * Binds the SOS text of each home-screen widget instance to a tap target chosen from the stored
 * user session. For every widget id it builds one PendingIntent: with no session or no user, a tap
 * opens sign-up; with a user, it launches a two-activity stack with the dashboard underneath and,
 * on top, either panic creation for a subscribed user or the subscription payment page for one who
 * is not. Because the dashboard sits below, back from either top screen lands on it.
 */
package com.norlario.ui.mysoswidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.norlario.R;
import com.norlario.ui.dashboard.DashboardOldActivity;
import com.norlario.ui.login.SingUpActivity;
import com.norlario.ui.newpanic.PanicCreationActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;

import session.UserSession;

/**
 * Implementation of App Widget functionality.
 */
public class MySOSWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            // Each widget id is handled in its own try, so an exception for one, such as a failing
            // session lookup, is only printed and the loop goes on to the remaining ids.
            try {
                Intent prevIntent = new Intent(context, SingUpActivity.class);
                Intent dashboardIntent = new Intent(context, DashboardOldActivity.class);
                // Sign-up is the fallback target, kept whenever the session or its user is null;
                // FLAG_IMMUTABLE is needed because apps targeting Android 12 or later must state a
                // PendingIntent's mutability.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                UserSession userSession = UserSession.getInstance(context);
                if (userSession != null && userSession.getUser() != null && userSession.isSubscribed()) {
                    Intent[] intentArr = {dashboardIntent, new Intent(context, PanicCreationActivity.class)};
                    // getActivities starts the array in order and shows the last intent, so index
                    // 0 becomes the back-stack entry.
                    pendingIntent = PendingIntent.getActivities(context, 0,
                            intentArr, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else if (userSession != null && userSession.getUser() != null
                        && !userSession.isSubscribed()) {
                    Intent[] intentArr = {dashboardIntent, new Intent(context, PaymentSubscriptionWebActivity.class)};
                    pendingIntent = PendingIntent.getActivities(context, 0,
                            intentArr, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_sos_widget_layout);
                // Only the txt_sos view responds to taps, and updateAppWidget replaces this id's
                // whole view tree with the new RemoteViews.
                remoteViews.setOnClickPendingIntent(R.id.txt_sos, pendingIntent);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
