/*
 * Registers one BroadcastReceiver for two actions and unregisters it again, printing errors
 * instead of throwing them. Both methods use the Context passed to them, which shadows the stored
 * mContext field.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public class ReceiverRegistrar {
  public Context mContext;

  public ReceiverRegistrar(Context context) {
    mContext = context;
  }

  public void registerReceivers(Context mContext, BroadcastReceiver receiver, String action, String action2) {
    try {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(action);
      intentFilter.addAction(action2);
      // RECEIVER_NOT_EXPORTED stops other apps from sending broadcasts to this receiver.
      ContextCompat.registerReceiver(mContext, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void unregisterReceiver(Context mContext, BroadcastReceiver receiver) {
    try {
      // Unregistering a receiver that was never registered throws IllegalArgumentException, which
      // is caught here.
      mContext.unregisterReceiver(receiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
