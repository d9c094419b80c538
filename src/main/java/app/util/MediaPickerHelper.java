/*
 * Starts gallery and camera pickers for images and videos and passes the activity results back to
 * them. The host Activity must implement ImagePickerCallback and VideoPickerCallback, because each
 * picker's callback is the Activity cast to that type. The open methods create and keep the
 * picker, and for camera capture they store its output path in mediaPath. The host must forward
 * onActivityResult here; if a picker field is empty by then, a new picker is built, using
 * mediaPath for camera results.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;

public class MediaPickerHelper {
  private final Activity activity;

  public CameraVideoPicker videoRecorder;
  public CameraImagePicker cameraImagePicker;
  public ImagePicker imagePicker;
  public VideoPicker videoPicker;
  /**
   * Output path from the last camera launch; the camera branches of onActivityResult rebuild their
   * picker from it.
   */
  public String mediaPath;

  public MediaPickerHelper(Activity activity) {
    this.activity = activity;
  }

  public ImagePicker openImagePicker() {
    imagePicker = new ImagePicker(activity);
    // The activity must implement ImagePickerCallback, or this cast throws ClassCastException.
    imagePicker.setImagePickerCallback((ImagePickerCallback) activity);
    imagePicker.setCacheLocation(400);

    imagePicker.pickImage();
    return imagePicker;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {

    // Any result other than RESULT_OK, including a user cancel, is ignored.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 3111) {

        if (imagePicker == null) {
          imagePicker = new ImagePicker(activity);
          imagePicker.setImagePickerCallback((ImagePickerCallback) activity);
        }

        imagePicker.submit(returnedIntent);

      } else if (requestCode == 4222) {
        if (cameraImagePicker == null) {
          cameraImagePicker = new CameraImagePicker(activity);
          cameraImagePicker.setImagePickerCallback((ImagePickerCallback) activity);
          // The rebuilt picker gets mediaPath, the path kept from openCameraImagePicker.
          cameraImagePicker.reinitialize(mediaPath);
        }

        cameraImagePicker.submit(returnedIntent);

      } else if (requestCode == 9777) {
        // no picker is set up for this request code
        throw new NullPointerException();

      } else if (requestCode == 5333) {

        if (videoPicker == null) {
          videoPicker = new VideoPicker(activity);
          // The activity must implement VideoPickerCallback, or this cast throws ClassCastException.
          videoPicker.setVideoPickerCallback((VideoPickerCallback) activity);
        }

        videoPicker.submit(returnedIntent);
      } else if (requestCode == 7555) {
        // no picker is set up for this request code
        throw new NullPointerException();
      } else if (requestCode == 8666) {
        // no picker is set up for this request code
        throw new NullPointerException();
      } else if (requestCode == 6444) {
        if (videoRecorder == null) {
          // The path is passed both to the constructor and to reinitialize.
          videoRecorder = new CameraVideoPicker(activity, mediaPath);
          videoRecorder.setVideoPickerCallback((VideoPickerCallback) activity);
          videoRecorder.reinitialize(mediaPath);
        }

        videoRecorder.submit(returnedIntent);
      }
    }
  }

  public void openCameraImagePicker() {
    cameraImagePicker = new CameraImagePicker(activity);
    cameraImagePicker.setDebugglable(false);
    cameraImagePicker.setImagePickerCallback((ImagePickerCallback) activity);
    cameraImagePicker.shouldGenerateMetadata(true);
    cameraImagePicker.shouldGenerateThumbnails(true);
    cameraImagePicker.ensureMaxSize(400, 600);
    cameraImagePicker.setCacheLocation(400);

    // pickImage returns the path that the capture will be written to, which is kept for rebuilding
    // the picker in onActivityResult.
    mediaPath = cameraImagePicker.pickImage();
  }

  public void openVideoRecorder() {
    // Kept in a local rather than in videoRecorder, so the first recording result builds a picker
    // from mediaPath and later results reuse that one.
    CameraVideoPicker recorder = new CameraVideoPicker(activity);
    recorder.shouldGenerateMetadata(true);
    recorder.shouldGeneratePreviewImages(true);


    Bundle extras = new Bundle();
    // A quality value of 0 asks the camera app for low quality.
    extras.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 0);
    // 1000 seconds is 16 minutes 40 seconds.
    extras.putInt(MediaStore.EXTRA_DURATION_LIMIT, 1000); //recording limit in seconds

    recorder.setExtras(extras);

    recorder.setVideoPickerCallback((VideoPickerCallback) activity);

    mediaPath = recorder.pickVideo();
  }
}
