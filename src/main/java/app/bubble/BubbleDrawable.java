/*
 * Draws a tintable speech bubble by filling a mask drawable with the current color and then
 * drawing a shadow drawable over it, with both layers sharing the same bounds. setColor only
 * stores the color, which appears on the next draw. Padding comes from the mask, and alpha and
 * color filters are not supported.
 */
package app.bubble;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.norlario.R;

/**
 * A speech bubble background drawable that can be tinted by changing the color.
 */

public class BubbleDrawable extends Drawable {

    private final Drawable backgroundDrawable;
    private final Drawable foregroundDrawable;
    /**
     * White until setColor is called.
     */
    private int color = Color.WHITE;

    public BubbleDrawable(Resources res) {
      backgroundDrawable = res.getDrawable(R.drawable.amu_bubble_mask);
      foregroundDrawable = res.getDrawable(R.drawable.amu_bubble_shadow);
    }

    public void setColor(int color) {
      this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
      backgroundDrawable.draw(canvas);
      // SRC_IN keeps the color only where the mask already drew pixels, so the fill takes the
      // mask's shape in the chosen color.
      canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
      // Drawn last so the shadow sits over the tinted fill.
      foregroundDrawable.draw(canvas);
    }

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect padding) {
      // TextBubble copies this padding onto its layout, which places the text inside the mask's
      // bubble area.
      return backgroundDrawable.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
      // Throws on every call, so code that fades drawables generically must not be given this one.
      throw new UnsupportedOperationException();
    }

    @SuppressLint("WrongCall")
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
      // Both layers receive the same bounds so the shadow lines up with the tinted mask.
      backgroundDrawable.setBounds(left, top, right, bottom);
      foregroundDrawable.setBounds(left, top, right, bottom);
    }

    @SuppressLint("WrongCall")
    @Override
    public void setBounds(Rect bounds) {
      backgroundDrawable.setBounds(bounds);
      foregroundDrawable.setBounds(bounds);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
      // Throws on every call; tinting is done only through setColor.
      throw new UnsupportedOperationException();
    }
}
