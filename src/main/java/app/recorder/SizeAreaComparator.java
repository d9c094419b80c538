package app.recorder;

import android.util.Size;

import java.util.Comparator;

/**
 * Orders sizes by pixel area, smallest first.
 */
public class SizeAreaComparator implements Comparator<Size> {

    @Override
    public int compare(Size size, Size t1) {
        // Products are taken in long to avoid int overflow. For example, 1920x1080 = 2073600
        // against 1280x720 = 921600 gives 1.
        return Long.signum((long) size.getWidth() * size.getHeight() -
                (long) t1.getWidth() * t1.getHeight());
    }
}
