package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

/**
 * Stand-in for com.kbeanie:multipicker's ImagePickerCallback (the library is on no registry the
 * build reaches). Called on the UI thread.
 */
public interface ImagePickerCallback {
    void onError(String message);

    void onImagesChosen(List<ChosenImage> images);
}
