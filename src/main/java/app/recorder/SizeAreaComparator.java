/*
 * Orders Size values by area, smallest first.
 */
package app.recorder;

import android.util.Size;

import java.util.Comparator;

public class SizeAreaComparator implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {
        // Areas are computed in long so large products cannot overflow int.
        return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                (long) rhs.getWidth() * rhs.getHeight());
    }
}
