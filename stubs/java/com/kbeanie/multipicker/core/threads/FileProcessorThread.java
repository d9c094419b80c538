package com.kbeanie.multipicker.core.threads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.exceptions.PickerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for com.kbeanie:multipicker's FileProcessorThread (the library is on no registry the
 * build reaches), with what the app's VideoProcessor uses: run records each file's size, and the
 * helpers write preview images under the cache location (400: the app's files dir).
 */
public class FileProcessorThread extends Thread {
    protected final Context context;
    protected final List<? extends ChosenFile> files;
    private final int cacheLocation;

    public FileProcessorThread(Context context, List<? extends ChosenFile> files, int cacheLocation) {
        this.context = context;
        this.files = files;
        this.cacheLocation = cacheLocation;
    }

    @Override
    public void run() {
        for (ChosenFile file : files) {
            if (file.getOriginalPath() != null) {
                file.setSize(new File(file.getOriginalPath()).length());
            }
        }
    }

    protected Activity getActivityFromContext() {
        return (Activity) context;
    }

    protected String generateFileNameForVideoPreviewImage() throws PickerException {
        File dir = cacheLocation == 400 ? null : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + ".jpg").getAbsolutePath();
    }

    /** Writes the image decoded at 1/scale of its size as a JPEG beside it and returns that path. */
    protected String downScaleAndSaveImage(String image, int scale, int quality) throws PickerException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        Bitmap bitmap = image != null ? BitmapFactory.decodeFile(image, options) : null;
        if (bitmap == null) {
            throw new PickerException("Error while generating thumbnail: " + scale + " " + image);
        }
        File file = new File(image.replaceFirst("(\\.[^./]*)?$", "-scale-" + scale + ".jpg"));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            throw new PickerException(e);
        }
        return file.getAbsolutePath();
    }
}
