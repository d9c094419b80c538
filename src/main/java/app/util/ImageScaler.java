package app.util;

/**
 * Returns {width, height} and keeps the aspect ratio, truncating the derived side toward zero. For
 * example, 2000x500 into 800x800 gives 800x200.
 */
public class ImageScaler {
    /**
     * This can be used to scale a big image to fit the screen depending on screen size
     */
    public static int[] computeScaledSize(int width, int height, int maxWidth, int maxHeight) {
        //results
        int size[] = new int[2];
        int scaledWidth = 0;
        int scaledHeight = 0;

        // An image that already fits is returned unchanged and is never scaled up.
        if (width <= maxWidth && height <= maxHeight) {
            scaledWidth = width;
            scaledHeight = height;
        } else if (height >= maxHeight && width <= maxWidth) {
            float imgRatio = (float) width / (float) height;
            scaledHeight = maxHeight;
            scaledWidth = (int) ((float) scaledHeight * imgRatio);
        } else if (width >= maxWidth && height <= maxHeight) {
            float imgRatio = (float) width / (float) height;
            scaledWidth = maxWidth;
            scaledHeight = (int) ((float) scaledWidth / imgRatio);
        } else if (width >= maxWidth && height >= maxHeight) {
            float imgRatio = (float) width / (float) height;
            // When both sides reach their limits, the side that overflows more is capped: height
            // when the image is narrower than the box, else width.
            if (imgRatio < (float) maxWidth / (float) maxHeight) {
                scaledHeight = maxHeight;
                scaledWidth = (int) ((float) scaledHeight * imgRatio);
            } else {
                scaledWidth = maxWidth;
                scaledHeight = (int) ((float) scaledWidth / imgRatio);
            }
        }
        size[0] = scaledWidth;
        size[1] = scaledHeight;
        return size;
    }

}
