/*
 * Converts sizes and builds map overlay images for the radar animation.
 */
package app.radar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Helpers for RadarAnimator: dp to pixels, and a drawable turned into a map overlay image.
 */
public class DrawableUtils {

    /**
     * Uses the system display density and truncates, so 3 dp at density 2.625 gives 7.875, which
     * becomes 7 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Draws the drawable at its own size (at least 1 px each way) into a bitmap for the map.
     */
    public static BitmapDescriptor toDescriptor(GradientDrawable drawable) {
        // A drawable with no size set reports -1, which is raised to 1, so a 1 by 1 bitmap is made
        // instead of createBitmap throwing.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into its previous bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
