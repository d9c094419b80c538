package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * Stand-in for com.kbeanie:multipicker's VideoPickerImpl (the library is on no registry the build
 * reaches): the video pickers' shared part. submit works off the UI thread and reports the video
 * on the UI thread. Metadata and preview images are not made.
 */
public abstract class VideoPickerImpl extends PickerManager {
    private VideoPickerCallback callback;

    protected VideoPickerImpl(Activity activity, int pickerType) {
        super(activity, pickerType);
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    public void shouldGeneratePreviewImages(boolean generatePreviewImages) {
    }

    @Override
    public void submit(final Intent data) {
        new Thread(() -> {
            try {
                ChosenVideo video = new ChosenVideo();
                video.setOriginalPath(chosenPath(data, Environment.DIRECTORY_MOVIES, "mp4"));
                video.setSize(new File(video.getOriginalPath()).length());
                video.setSuccess(true);
                activity.runOnUiThread(() -> callback.onVideosChosen(Collections.singletonList(video)));
            } catch (IOException e) {
                activity.runOnUiThread(() -> callback.onError(e.getMessage()));
            }
        }).start();
    }
}
