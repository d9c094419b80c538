/*
 * Renders a text label inside a colored speech bubble to a Bitmap. The constructor inflates the
 * bubble layout, finds the text view inside its rotation layout, and applies style 1. setStyle
 * picks a background color and a text appearance together, and setBubbleColor reapplies the shared
 * BubbleDrawable as the layout background so its padding is copied onto the layout. renderText
 * sets the text and calls render, which measures, lays out and draws the layout into a new bitmap,
 * turning the canvas by the orientation.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlario.R;
import com.norlario.di.mymap.RotationLayout;

public class TextBubble {

    private final Context context;
    /**
     * Quarter turns as read by render: 0 none, 1 is 90, 2 is 180 and 3 is 270 degrees; any other
     * value draws unrotated.
     */
    private int orientation;
    private BubbleDrawable bubbleDrawable;
    private ViewGroup bubbleLayout;
    private TextView textView;

    private float anchor = 0.5f;
    private float alpha = 1.0f;
    private View contentView;
    private RotationLayout rotationLayout;

    public TextBubble(Context context) {
        this.context = context;
        bubbleDrawable = new BubbleDrawable(context.getResources());
        // Inflated without a parent, so render measures and lays it out itself before drawing.
        bubbleLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.amu_text_bubble, null);
        // The layout's first child must be a RotationLayout, or this cast throws.
        rotationLayout = (RotationLayout) bubbleLayout.getChildAt(0);
        textView = rotationLayout.findViewById(R.id.amu_text_1);
        contentView = textView;
        // Style 1 falls into the default branches: a white bubble with the dark text appearance.
        setStyle(1);
    }

    // Bubble background color for a style code; unknown codes give white.
    private static int styleColor(int style) {
        switch (style) {
            case 3:
                return 0xffcc0000;
            case 4:
                return 0xff0099cc;
            case 5:
                return 0xff669900;
            case 6:
                return 0xff9933cc;
            case 7:
                return 0xffff8800;
            default:
                return 0xffffffff;
        }
    }

    /**
     * Codes 3 to 7, which get colored backgrounds, use the light text appearance; every other
     * code, which gets white, uses the dark one.
     */
    private static int textStyleFor(int style) {
        switch (style) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return R.style.amu_Bubble_TextAppearance_Light;
            default:
                return R.style.amu_Bubble_TextAppearance_Dark;
        }
    }

    /**
     * Renders the Bubble with the given content to a Bitmap.
     */
    public Bitmap render() {
        int iconWidth;
        int iconHeight;
        // Measure the layout
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec lets the layout take its natural size with no limit from either
        // direction.
        bubbleLayout.measure(spec, spec);
        iconWidth = bubbleLayout.getMeasuredWidth();
        iconHeight = bubbleLayout.getMeasuredHeight();
        bubbleLayout.layout(0, 0, iconWidth, iconHeight);

        // Render the layout into a bitmap.

        // Swap width and height for 90 and 270 degree rotations.
        if (orientation == 1 || orientation == 3) {
            // Measured 120x40 with orientation 1 gives a 40x120 bitmap.
            iconWidth = bubbleLayout.getMeasuredHeight();
            iconHeight = bubbleLayout.getMeasuredWidth();
        }
        final Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        // A transparent start keeps the area outside the bubble shape see-through.
        bitmap.eraseColor(Color.TRANSPARENT);
        final Canvas canvas = new Canvas(bitmap);
        switch (orientation) {
            case 1:
                // With the 40x120 example, rotating 90 maps (x, y) to (-y, x) and the translate
                // adds 40, giving (40 - y, x), so the 120x40 content fills the bitmap.
                canvas.translate(iconWidth, 0);
                canvas.rotate(90);
                break;
            case 0:
                // Default position.
                break;
            case 3:
                // For 270 a point (x, y) ends at (y, 120 - x) in the 40x120 example, again filling
                // the bitmap.
                canvas.translate(0, iconHeight);
                canvas.rotate(270);
                break;
            case 2:
                // Turning 180 degrees about the center keeps the bitmap at the measured size.
                canvas.rotate(180, iconWidth / 2, iconHeight / 2);
                break;
        }
        bubbleLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Renders the Bubble with the given text.
     */
    public Bitmap renderText(CharSequence text) {
        // The text must be set before render, since measuring uses the current text to size the
        // bubble.
        if (textView != null) textView.setText(text);
        return render();
    }

    public void setBubbleBackground(Drawable drawable) {
        bubbleLayout.setBackgroundDrawable(drawable);
        // The background's padding is copied onto the layout so the text sits inside the bubble; a
        // null background clears the padding to zero.
        if (drawable != null) {
            Rect padding = new Rect();
            drawable.getPadding(padding);
            bubbleLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        } else {
            bubbleLayout.setPadding(0, 0, 0, 0);
        }
    }

    public void setBubbleColor(int color) {
        bubbleDrawable.setColor(color);
        // Setting the drawable again copies its padding onto the layout; the new color shows on
        // the next render.
        setBubbleBackground(bubbleDrawable);
    }

    public void setStyle(int style) {
        setBubbleColor(styleColor(style));
        setTextAppearance(context, textStyleFor(style));
    }

    public void setTextAppearance(Context context, int resId) {
        if (textView != null) {
            // Uses the two-argument TextView.setTextAppearance that takes a Context; the new
            // appearance affects sizing on the next render.
            textView.setTextAppearance(context, resId);
        }
    }
}
