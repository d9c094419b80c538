package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Dhaval2404's ImagePicker (served by no registry the build reaches): the builder
 * members PanicCreationActivity, AddOrEditChannelActivity and NewGroupFragment call.
 * start(requestCode) opens the stand-in ImagePickerActivity for a result (start() with the
 * library's REQUEST_CODE; from a Fragment the result goes to that Fragment), which answers with
 * the picture's file Uri as the result data, as the library does. The options change nothing in
 * the stand-in.
 */
public class ImagePicker {

    public static final int REQUEST_CODE = 2404;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static class Builder {
        private final Activity activity;
        private Fragment fragment;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.activity = fragment.requireActivity();
            this.fragment = fragment;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            return this;
        }

        public Builder compress(int maxSize) {
            return this;
        }

        public Builder cameraOnly() {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public Builder crop() {
            return this;
        }

        public void start() {
            start(REQUEST_CODE);
        }

        public void start(int reqCode) {
            if (fragment != null) {
                // The Intent carries no extras in this stub, so no builder option reaches
                // ImagePickerActivity; the library puts the builder's settings into the Intent it
                // starts.
                fragment.startActivityForResult(new Intent(activity, ImagePickerActivity.class), reqCode);
                return;
            }
            activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), reqCode);
        }
    }
}
