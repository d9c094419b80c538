/*
 * Draws its children turned by a multiple of 90 degrees. For quarter and three-quarter turns it
 * reports its measured width and height swapped, so the turned content gets room.
 */
package com.norlario.di.mymap;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RotationLayout extends FrameLayout {

    // rotation in quarter turns (0-3)
    private int rotation;

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        if (rotation == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        if (rotation == 1) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90, getWidth() / 2, 0);
            canvas.translate(getHeight() / 2, getWidth() / 2);
        } else if (rotation == 2) {
            canvas.rotate(180, getWidth() / 2, getHeight() / 2);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(270, getWidth() / 2, 0);
            canvas.translate(getHeight() / 2, -getWidth() / 2);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rotation == 1 || rotation == 3) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // super measures the children normally; only the size reported to the parent is
            // swapped.
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setViewRotation(int rotation) {
        // Degrees are reduced to quarter turns: -90 gives (270 % 360) / 90 = 3, 450 gives (810 %
        // 360) / 90 = 1, and 45 truncates to 0.
        this.rotation = ((rotation + 360) % 360) / 90;
    }


}
