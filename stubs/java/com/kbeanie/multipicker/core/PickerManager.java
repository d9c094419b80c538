package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for com.kbeanie:multipicker's PickerManager (the library is on no registry the build
 * reaches), with what the app's pickers use. A picker starts the system's pick or capture intent
 * under its request code; submit(Intent) turns the result into a local file for the callback.
 * Captures are written through the app's FileProvider (authority "&lt;package&gt;.fileprovider").
 */
public abstract class PickerManager {
    /** Read by the app's logger: it logs only while this is set. */
    public static boolean debugglable;

    /** The library's CacheLocation.INTERNAL_APP_DIR: files go under the app's files dir. */
    private static final int INTERNAL_APP_DIR = 400;

    protected final Activity activity;
    protected final int pickerType;
    /** The capture file of a camera picker, set by its pick method or by reinitialize. */
    protected String path;
    private int cacheLocation;
    private Bundle extras;

    protected PickerManager(Activity activity, int pickerType) {
        this.activity = activity;
        this.pickerType = pickerType;
    }

    public void setDebugglable(boolean debugglable) {
        PickerManager.debugglable = debugglable;
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /** Restores the capture path after the activity was recreated. */
    public void reinitialize(String path) {
        this.path = path;
    }

    /** Call from onActivityResult with the returned intent. */
    public abstract void submit(Intent data);

    protected void pickContent(String mimeType) {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE));
    }

    /** Starts a camera capture into a new file and returns that file's path. */
    protected String capture(String action, String directoryType, String extension) {
        File file = newFile(directoryType, extension);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        start(new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        path = file.getAbsolutePath();
        return path;
    }

    /** The capture file, or else a local copy of the content the result intent names. */
    protected String chosenPath(Intent data, String directoryType, String defaultExtension) throws IOException {
        if (path != null) {
            return path;
        }
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            throw new IOException("No file was chosen");
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File file = newFile(directoryType, extension != null ? extension : defaultExtension);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Could not open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private File newFile(String directoryType, String extension) {
        File dir = cacheLocation == INTERNAL_APP_DIR ? null : activity.getExternalFilesDir(directoryType);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), directoryType);
        }
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + "." + extension);
    }

    private void start(Intent intent) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, pickerType);
    }
}
