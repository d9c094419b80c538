package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;

import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for LightCompressor's VideoCompressor (library served by no registry the build
 * reaches; the real one re-encodes with MediaCodec). It writes destPath as a copy of srcPath,
 * on the calling thread, and reports through the listener: onStart, onProgress(100), then
 * onSuccess, or onFailure with the error message.
 */
public final class VideoCompressor {

    private VideoCompressor() {
    }

    public static void start(Context context, Uri srcUri, String srcPath, String destPath,
                             CompressionListener listener, Configuration configureWith) {
        listener.onStart();
        // In this stub only srcPath is read, and context, srcUri and configureWith are ignored,
        // whereas the library applies the configured quality, size and bitrate when it re-encodes.
        try (InputStream in = new FileInputStream(new File(srcPath));
             OutputStream out = new FileOutputStream(new File(destPath))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            listener.onFailure("" + e.getMessage());
            return;
        }
        listener.onProgress(100f);
        listener.onSuccess();
    }
}
