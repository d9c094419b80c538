/*
 * Receives SMS Retriever broadcasts and forwards the result to one static listener: the message
 * text on success, or a failure message on timeout. Other actions, missing extras and other status
 * codes are ignored, and with no listener set the result is dropped. Because the field is static,
 * setListener must be called before a broadcast arrives, and it needs no receiver instance.
 */
package com.norlario.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import sms.SmsListener;

public class MySMSBroadcastReceiver extends BroadcastReceiver {

  private static SmsListener listener;

  public static void setListener(SmsListener smsListener) {
    listener = smsListener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {

      Bundle extras = intent.getExtras();
      Status status = null;

      if (extras != null) {
        status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
      }
      if (status != null) {

        switch (status.getStatusCode()) {
          case CommonStatusCodes.SUCCESS:
            //Get SMS message contents
            String otp = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (listener != null) {
              listener.onSmsReceived(otp);
            }
            break;
          case CommonStatusCodes.TIMEOUT:
            // Waiting for SMS timed out
            if (listener != null) {
              listener.onSmsFailed("Failed to extract from Broadcast Receiver");
            }
            break;
        }

      }
    }
  }

}
