package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

public class MediaPickerHelper {
  private final Activity activity;

  public qc.b_2 videoRecorder;
  public qc.a_2 imageCropper;
  public qc.c_2 imagePicker;
  public qc.d_2 documentPicker;
  public String mediaPath;

  public MediaPickerHelper(Activity activity) {
    this.activity = activity;
  }

  public qc.c_2 openImagePicker() {
    imagePicker = new qc.c_2(activity);
    // The activity must implement rc.a_2, or this cast throws ClassCastException.
    imagePicker.u((rc.a_2) activity);
    imagePicker.j(400);

    imagePicker.z();
    return imagePicker;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {

    // Cancelled or failed results are ignored for every request code.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 3111) {

        // Rebuilt when the field is null, for example after the activity is recreated, with the
        // activity attached as before.
        if (imagePicker == null) {
          imagePicker = new qc.c_2(activity);
          imagePicker.u((rc.a_2) activity);
        }

        imagePicker.x(returnedIntent);

      } else if (requestCode == 4222) {
        if (imageCropper == null) {
          imageCropper = new qc.a_2(activity);
          imageCropper.u((rc.a_2) activity);
          // The rebuilt cropper gets mediaPath, the path kept from openImageCropper.
          imageCropper.t(mediaPath);
        }

        imageCropper.x(returnedIntent);

      } else if (requestCode == 9777) {
        // no picker is set up for this request code
        throw new NullPointerException();

      } else if (requestCode == 5333) {

        if (documentPicker == null) {
          documentPicker = new qc.d_2(activity);
          // The activity must implement rc.c_2, or this cast throws ClassCastException.
          documentPicker.t((rc.c_2) activity);
        }

        documentPicker.w(returnedIntent);
      } else if (requestCode == 7555) {
        // no picker is set up for this request code
        throw new NullPointerException();
      } else if (requestCode == 8666) {
        // no picker is set up for this request code
        throw new NullPointerException();
      } else if (requestCode == 6444) {
        // openVideoRecorder keeps its recorder in a local, so this branch always builds a new one
        // from mediaPath.
        if (videoRecorder == null) {
          videoRecorder = new qc.b_2(activity, mediaPath);
          videoRecorder.t((rc.c_2) activity);
          videoRecorder.s(mediaPath);
        }

        videoRecorder.w(returnedIntent);
      }
    }
  }

  public void openImageCropper() {
    imageCropper = new qc.a_2(activity);
    imageCropper.k(false);
    imageCropper.u((rc.a_2) activity);
    imageCropper.v(true);
    imageCropper.w(true);
    imageCropper.m(400, 600);
    imageCropper.j(400);

    mediaPath = imageCropper.z();
  }

  public void openVideoRecorder() {
    qc.b_2 recorder = new qc.b_2(activity);
    recorder.u(true);
    recorder.v(true);


    Bundle extras = new Bundle();
    // 0 asks MediaStore for low video quality.
    extras.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 0);
    // 1000 seconds is 16 minutes 40 seconds.
    extras.putInt(MediaStore.EXTRA_DURATION_LIMIT, 1000); //recording limit in seconds

    recorder.l(extras);

    recorder.t((rc.c_2) activity);

    // The returned path is kept so onActivityResult can rebuild the recorder later.
    mediaPath = recorder.y();
  }
}
