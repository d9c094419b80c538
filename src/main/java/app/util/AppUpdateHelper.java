package app.util;

import android.app.Activity;
import android.content.IntentSender;

public class AppUpdateHelper {

  /**
   * Results from both update paths come back to the activity's onActivityResult under this code.
   */
  public static int REQUEST_CODE_UPDATE = 302;


  // starts the update flow when an update is reported and the update type is allowed
  private static void startFlexibleUpdate(final t8.b_2 appUpdateManager, final Activity activity, t8.a_2 appUpdateInfo) {

    // Only when c() returns 2 and a(1) is true; otherwise it just logs.
    if (appUpdateInfo.c() == 2 &&
        appUpdateInfo.a(1)) {

      Logger2.logDebug("Request the update");
      // Request the update.
      try {
        appUpdateManager.b(
            appUpdateInfo,
            1,
            activity, REQUEST_CODE_UPDATE);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    } else {
      Logger2.logDebug("Not Availabile");
    }
  }

  private static void resumeImmediateUpdate(t8.b_2 appUpdateManager, Activity activity, t8.a_2 appUpdateInfo) {
    // Acts only when c() returns 3; any other value does nothing and logs nothing.
    if (appUpdateInfo.c() == 3)
    {
      try {
        appUpdateManager.b(appUpdateInfo, 1, activity, REQUEST_CODE_UPDATE);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * Unlike checkForUpdateOnResume, this has no try, so an exception while registering reaches the
   * caller.
   */
  public static void checkForUpdate(t8.b_2 appUpdateManager, Activity activity) {
    appUpdateManager.a().c(appUpdateInfo -> {
      startFlexibleUpdate(appUpdateManager, activity, appUpdateInfo);
    });
  }


  public static void checkForUpdateOnResume(t8.b_2 appUpdateManager, Activity activity) {
    try {
      appUpdateManager.a().c(appUpdateInfo -> {
        resumeImmediateUpdate(appUpdateManager, activity, appUpdateInfo);
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
