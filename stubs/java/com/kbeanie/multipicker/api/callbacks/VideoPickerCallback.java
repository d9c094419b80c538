package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

/**
 * Stand-in for com.kbeanie:multipicker's VideoPickerCallback (the library is on no registry the
 * build reaches). Called on the UI thread.
 */
public interface VideoPickerCallback {
    void onError(String message);

    void onVideosChosen(List<ChosenVideo> videos);
}
