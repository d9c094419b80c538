package app.util;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

public class AppUpdateHelper {

  /**
   * Results from both update paths come back to the activity's onActivityResult under this code.
   */
  public static int REQUEST_CODE_UPDATE = 302;


  // starts the update flow when an update is reported and the update type is allowed
  private static void startFlexibleUpdate(final AppUpdateManager appUpdateManager, final Activity activity, AppUpdateInfo appUpdateInfo) {

    // Only when updateAvailability() is 2 and isUpdateTypeAllowed(1) is true; otherwise it logs.
    if (appUpdateInfo.updateAvailability() == 2 &&
        appUpdateInfo.isUpdateTypeAllowed(1)) {

      Logger2.logDebug("Request the update");
      // Request the update.
      try {
        appUpdateManager.startUpdateFlowForResult(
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

  private static void resumeImmediateUpdate(AppUpdateManager appUpdateManager, Activity activity, AppUpdateInfo appUpdateInfo) {
    // Acts only when updateAvailability() returns 3; any other value does nothing and logs nothing.
    if (appUpdateInfo.updateAvailability() == 3)
    {
      try {
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, activity, REQUEST_CODE_UPDATE);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * Unlike checkForUpdateOnResume, this has no try, so an exception while registering reaches the
   * caller.
   */
  public static void checkForUpdate(AppUpdateManager appUpdateManager, Activity activity) {
    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
      startFlexibleUpdate(appUpdateManager, activity, appUpdateInfo);
    });
  }


  public static void checkForUpdateOnResume(AppUpdateManager appUpdateManager, Activity activity) {
    try {
      appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
        resumeImmediateUpdate(appUpdateManager, activity, appUpdateInfo);
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
