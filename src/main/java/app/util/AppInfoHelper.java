/*
 * Reads the app's version name and the device's OS and model details as text, and opens a store
 * page for a given package. getInstance returns one shared instance that keeps the Context passed
 * by its first caller.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

public class AppInfoHelper {
  private Context context;
  public static AppInfoHelper instance;

  public AppInfoHelper(Context context){
    this.context = context;
  }

  public static AppInfoHelper getInstance(Context context){
    if(instance==null){
      // Later calls ignore their context argument and return the first instance.
      instance = new AppInfoHelper(context);
    }

    return instance;
  }

  public String getAppVersion() {
    String version = "";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
      // If the package lookup fails, the result is an empty string.
      version = "";
    }

    return version;
  }

  public String getAndroidVersion() {

    String release = Build.VERSION.RELEASE;
    int sdkVersion = Build.VERSION.SDK_INT;

    // For SDK level 30 with release "11", this returns "SDK 30 (11)".
    return "SDK " + sdkVersion + " (" + release + ")";
  }

  public String getDeviceInfo() {

    String manufacturer = Build.MANUFACTURER;
    String model        = Build.MODEL;
    String release      = Build.VERSION.RELEASE;
    int sdkVersion      = Build.VERSION.SDK_INT;

    // Joined with commas: maker M, model X1, release "11" and SDK 30 give "M,X1,11,sdk : 30".
    return manufacturer + "," + model + "," + release + ",sdk : " + sdkVersion;
  }


  public void openPlayStore(String packageName) {

    try {

      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
      // NEW_TASK lets this start from a non-Activity context, and NO_HISTORY removes the store
      // screen from the back stack once the user leaves it. If no app handles market: links the
      // start throws, and that is caught and printed.
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
