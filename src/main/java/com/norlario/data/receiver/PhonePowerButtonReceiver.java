/*
 * Logs a verbose line and shows a fixed message for every broadcast delivered here, without
 * checking the intent's action or extras.
 */
package com.norlario.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.AppUtils;

public class PhonePowerButtonReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("MYTAG", "Power button pressed");
        AppUtils.showMessage(context,"Power button pressed");
    }
}
