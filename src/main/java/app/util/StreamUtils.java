/*
 * Turns stream and descriptor failures into PickerException so callers handle one checked type.
 * The close helpers ignore null and wrap an IOException from close. The check helpers throw when a
 * descriptor or input stream is null, naming the path in the message.
 */
package app.util;

import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.kbeanie.multipicker.api.exceptions.PickerException;

public class StreamUtils {

    /**
     * Helper to close the stream and handle/translate the exception.
     *
     * @throws PickerException if closing fails
     */
    public static void closeStream(Closeable stream) throws PickerException {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                throw new PickerException(e);
            }
        }
    }

    /**
     * Same as closeStream but typed for OutputStream. A null stream is skipped.
     */
    public static void closeOutputStream(OutputStream stream) throws PickerException {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                throw new PickerException(e);
            }
        }
    }

    /**
     * Only null is rejected. The descriptor is not read or validated further.
     */
    public static void checkDescriptor(String path, ParcelFileDescriptor descriptor) throws PickerException {
        if (descriptor == null) {
            throw new PickerException("Could not read file descriptor from file at path = " + path);
        }
    }

    /**
     * Throws when opening produced no stream, for example when a content resolver returned null
     * for the path.
     */
    public static void checkInputStream(String path, InputStream stream) throws PickerException {
        if (stream == null) {
            throw new PickerException("Could not open stream to read path = " + path);
        }
    }
}
