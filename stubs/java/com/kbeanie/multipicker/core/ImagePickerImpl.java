package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Stand-in for com.kbeanie:multipicker's ImagePickerImpl (the library is on no registry the build
 * reaches): the image pickers' shared part. submit works off the UI thread and reports the image,
 * shrunk to the size set by ensureMaxSize, on the UI thread. Metadata and thumbnails are not made.
 */
public abstract class ImagePickerImpl extends PickerManager {
    private ImagePickerCallback callback;
    private int maxWidth;
    private int maxHeight;

    protected ImagePickerImpl(Activity activity, int pickerType) {
        super(activity, pickerType);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
    }

    public void ensureMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    @Override
    public void submit(final Intent data) {
        new Thread(() -> {
            try {
                ChosenImage image = new ChosenImage();
                image.setOriginalPath(fitMaxSize(chosenPath(data, Environment.DIRECTORY_PICTURES, "jpg")));
                image.setSize(new File(image.getOriginalPath()).length());
                image.setSuccess(true);
                activity.runOnUiThread(() -> callback.onImagesChosen(Collections.singletonList(image)));
            } catch (IOException e) {
                activity.runOnUiThread(() -> callback.onError(e.getMessage()));
            }
        }).start();
    }

    /** Writes a smaller JPEG beside an image larger than the max size and returns its path. */
    private String fitMaxSize(String imagePath) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (maxWidth <= 0 || maxHeight <= 0 || bounds.outWidth <= 0
                || (bounds.outWidth <= maxWidth && bounds.outHeight <= maxHeight)) {
            return imagePath;
        }
        float scale = Math.min((float) maxWidth / bounds.outWidth, (float) maxHeight / bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return imagePath;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bounds.outWidth * scale)),
                Math.max(1, Math.round(bounds.outHeight * scale)), true);
        File resized = new File(imagePath.replaceFirst("(\\.[^./]*)?$", "-resized.jpg"));
        try (OutputStream out = new FileOutputStream(resized)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return resized.getAbsolutePath();
    }
}
