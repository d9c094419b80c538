package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;

import com.kbeanie.multipicker.core.ImagePickerImpl;

/**
 * Stand-in for com.kbeanie:multipicker's CameraImagePicker (the library is on no registry the
 * build reaches): takes a photo with the camera app, request code 4222.
 */
public class CameraImagePicker extends ImagePickerImpl {

    public CameraImagePicker(Activity activity) {
        super(activity, 4222);
    }

    /** Returns the path the photo is written to; keep it for reinitialize. */
    public String pickImage() {
        return capture(MediaStore.ACTION_IMAGE_CAPTURE, Environment.DIRECTORY_PICTURES, "jpg");
    }
}
