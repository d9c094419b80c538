/*
 * Shows the app's dialogs on one Activity: confirm and yes/no prompts that report the choice
 * through DialogCallback, plain alerts, a permission prompt that opens settings, a blocking
 * progress dialog, and two message dialogs built from toast_layout. getInstance builds a new
 * helper on each call, so the static instance holds the Activity from the latest call. Every
 * dialog is shown on the helper's Activity, so calls must come on the UI thread while that
 * Activity is alive.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norlario.R;

import listener.DialogCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class DialogHelper {

  private Activity activity;
  public static DialogHelper instance;

  public DialogHelper(Activity activity){
    this.activity = activity;
  }

  public static DialogHelper getInstance(Activity activity){
    // Unlike the other helpers' getInstance, this replaces the stored instance every time.
    instance = new DialogHelper(activity);
    return instance;
  }

  /**
   * Reports 0 for Cancel and 1 for OK and passes data back unchanged, so the caller can tell which
   * item the prompt was about. Closing the dialog with back or a tap outside calls neither.
   */
  public void showConfirmDialog(String title, String message, final Object data, final DialogCallback callback) {

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message);
    builder.setTitle(title);

    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        if (callback != null)
          callback.onResult(data, 0);

      }
    });

    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        if (callback != null)
          callback.onResult(data, 1);

      }
    });

    AlertDialog dialog = builder.create();
    dialog.show();
  }


  /**
   * Only Yes reaches the callback, with null data and 1; No or dismissing the dialog reports
   * nothing.
   */
  public void showYesNoDialog(String title, String message, final DialogCallback callback) {

    new MaterialAlertDialogBuilder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(activity.getString(R.string.gen_yes), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

            if (callback != null)
              callback.onResult(null, 1);

          }
        })
        .setNegativeButton(activity.getString(R.string.gen_no), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        })
        .show();
  }

  /**
   * Shows a modal dialog, not a system toast, and its OK button finishes the whole Activity.
   */
  public void showToast(String message) {

    try {
      //Dialog Box
      final Dialog dialog = new Dialog(activity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Back cannot close it, so OK is the only way out.
      dialog.setCancelable(false);

      dialog.setContentView(R.layout.toast_layout);


      TextView toastMessage = dialog.findViewById(R.id.txt_mssg);
      Button btnOk          = dialog.findViewById(R.id.btn_ok);

      toastMessage.setText(message);

      Window window = dialog.getWindow();
      // Full width and a transparent window background, so only the layout's own views are drawn,
      // centred on screen.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setBackgroundDrawableResource(android.R.color.transparent);
      window.setGravity(Gravity.CENTER);

      btnOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          activity.finish();
        }
      });

      dialog.show();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The OK button only closes the dialog.
   */
  public void showAlert(String title, String message) {
    new MaterialAlertDialogBuilder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(activity.getString(R.string.gen_ok), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        })
        .show();
  }


  public void showPermissionDialog() {
    new MaterialAlertDialogBuilder(activity)
        .setTitle(activity.getString(R.string.gen_app_perm_title))
        .setMessage(activity.getString(R.string.gen_app_perm_info))
        .setPositiveButton(activity.getString(R.string.gen_settings), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

            try {
              // Opens the settings page of the fixed package com.norlario, whatever package is actually
              // running.
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.norlario"));
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);

            } catch (Exception e) {
              e.printStackTrace();
            }

          }
        })
        .setNegativeButton(activity.getString(R.string.gen_no), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        })
        .show();
  }


  /**
   * Returns the dialog already showing. Back cannot cancel it, so the caller must dismiss it; a
   * null message shows as "null".
   */
  public ProgressDialog showProgress(String message) {
    ProgressDialog pd = new ProgressDialog(activity);
    pd.setMessage(message + "");
    pd.setCancelable(false);
    pd.show();

    return pd;
  }

  /**
   * Same layout as showToast, but it closes itself after 2.5 seconds, and OK only dismisses it
   * while the Activity stays open.
   */
  public void showTimedToast(String mssg) {
    try {

      //Dialog Box
      final Dialog dialog = new Dialog(activity);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(false);

      dialog.setContentView(R.layout.toast_layout);


      TextView toastMssg = dialog.findViewById(R.id.txt_mssg);
      toastMssg.setText(mssg);

      Button btnOk = dialog.findViewById(R.id.btn_ok);


      Window window = dialog.getWindow();
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setBackgroundDrawableResource(android.R.color.transparent);
      window.setGravity(Gravity.CENTER);


      // new Handler() binds to the calling thread's Looper. On a thread without one it throws, and
      // that is caught below.
      final Handler handler = new Handler();
      final Runnable r      = new Runnable() {
        public void run() {


          // Skips dismissing when the dialog is no longer showing.
          if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
          }
        }
      };

      btnOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            // Cancels the pending timed dismiss so it cannot fire after the user has closed the
            // dialog.
            handler.removeCallbacks(r);

            if (dialog != null && dialog.isShowing()) {
              dialog.dismiss();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });


      dialog.show();

      // Posted after show, so the 2500 ms count starts once the dialog is up.
      handler.postDelayed(r, 2500); //2.5 sec

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
