package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.core.VideoPickerImpl;

/**
 * Stand-in for com.kbeanie:multipicker's CameraVideoPicker (the library is on no registry the
 * build reaches): records a video with the camera app, request code 6444.
 */
public class CameraVideoPicker extends VideoPickerImpl {

    public CameraVideoPicker(Activity activity) {
        super(activity, 6444);
    }

    /** Rebuilds the picker of a recording that was started before the activity was recreated. */
    public CameraVideoPicker(Activity activity, String path) {
        super(activity, 6444);
        reinitialize(path);
    }

    /** Returns the path the video is written to; keep it for reinitialize. */
    public String pickVideo() {
        return capture(MediaStore.ACTION_VIDEO_CAPTURE, Environment.DIRECTORY_MOVIES, "mp4");
    }
}
