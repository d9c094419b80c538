package app.util;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateHelper {

  /**
   * Results from both update paths come back to the activity's onActivityResult under this code.
   */
  public static int REQUEST_CODE_UPDATE = 302;


  // starts the update flow when an update is reported and the update type is allowed
  private static void startImmediateUpdate(final AppUpdateManager appUpdateManager, final Activity activity, AppUpdateInfo appUpdateInfo) {

    // Only when an update is available and the immediate type is allowed; otherwise it logs.
    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

      Logger2.logDebug("Request the update");
      // Request the update.
      try {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            activity, REQUEST_CODE_UPDATE);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    } else {
      Logger2.logDebug("Not Availabile");
    }
  }

  private static void resumeImmediateUpdate(AppUpdateManager appUpdateManager, Activity activity, AppUpdateInfo appUpdateInfo) {
    // Acts only on an update the app already started; any other state does nothing and logs nothing.
    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
    {
      try {
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE_UPDATE);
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
      startImmediateUpdate(appUpdateManager, activity, appUpdateInfo);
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
