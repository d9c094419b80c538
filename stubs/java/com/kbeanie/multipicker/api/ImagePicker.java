package com.kbeanie.multipicker.api;

import android.app.Activity;

import com.kbeanie.multipicker.core.ImagePickerImpl;

/**
 * Stand-in for com.kbeanie:multipicker's ImagePicker (the library is on no registry the build
 * reaches): picks one image through the system chooser, request code 3111.
 */
public class ImagePicker extends ImagePickerImpl {

    public ImagePicker(Activity activity) {
        super(activity, 3111);
    }

    public void pickImage() {
        pickContent("image/*");
    }
}
