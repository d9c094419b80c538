/*
 * Prints stack traces and writes verbose logs under one tag, both switched by the static
 * loggingEnabled flag, which any code can change at runtime.
 */
package app.util;

import android.content.Context;
import android.util.Log;

public class Logger2 {

  public static boolean loggingEnabled = true;


  private Context context;

  private static String TAG = "MYTAG";

  private static Logger2 instance;


  public Logger2(Context context) {
    this.context = context;
  }

  public static Logger2 getInstance(Context context) {
    if (instance == null)
      instance = new Logger2(context);
    return instance;
  }


  public static void logException(Exception e) {
    if (loggingEnabled) e.printStackTrace();
  }

  public static void logDebug(String message) {
    // Prepending "" logs a null message as the text "null".
    if (loggingEnabled) Log.v(TAG, "" + message);
  }
}
