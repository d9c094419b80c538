package com.kbeanie.multipicker.api;

import android.app.Activity;

import com.kbeanie.multipicker.core.VideoPickerImpl;

/**
 * Stand-in for com.kbeanie:multipicker's VideoPicker (the library is on no registry the build
 * reaches): takes the result of a video pick, request code 5333.
 */
public class VideoPicker extends VideoPickerImpl {

    public VideoPicker(Activity activity) {
        super(activity, 5333);
    }
}
