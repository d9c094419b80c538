/*
 * On construction, reads color, radii, stroke width, duration and stroke style from styled
 * attributes, builds one Paint, adds a centred RippleView sized for the largest circle, and starts
 * animators that grow its radius while fading it. The Paint must exist before the view that draws
 * with it, and the view before the animators that target it. In the layout editor none of this
 * happens.
 */
package com.norlario.di;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.resources.AttrIds;

/**
 * RelativeLayout that centers one circle view and starts animators that repeat its radius growth
 * and fade forever.
 */
public class RippleLayout extends RelativeLayout {

    private Paint paint;
    private RippleView rippleView;
    private AnimatorSet animatorSet;

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Edit mode skips all setup, leaving paint, rippleView and animatorSet null, with no child
        // added.
        if (isInEditMode()) {
            return;
        }
        // Attributes are read by index into AttrIds.secondaryAttrs, as 0 duration, 1 max radius, 2
        // color, 3 stroke style, 4 start radius and 5 stroke width, so that array's order must
        // match.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.secondaryAttrs);
        int color = a.getColor(2, getResources().getColor(android.R.color.holo_blue_bright));
        float startRadius = a.getDimension(4, getMeasuredWidth());
        float maxRadius = a.getDimension(1, getMeasuredWidth() * 2);
        float strokeWidth = a.getDimension(5, 4);
        int duration = a.getInteger(0, 2000);
        String strokeStyle = a.getString(3);
        // A missing or empty style becomes "0", which setupPaint treats as fill; only "1" gives a
        // stroked ring.
        if (TextUtils.isEmpty(strokeStyle)) {
            strokeStyle = "0";
        }
        setupPaint(color, strokeStyle, strokeWidth);
        addRippleView(maxRadius, startRadius, strokeWidth);
        startAnimation(startRadius, maxRadius, duration);
    }

    private void startAnimation(float startRadius, float maxRadius, int duration) {
        // build and start the repeating radius and fade animation
        animatorSet = new AnimatorSet();
        // The property name "radius" makes ObjectAnimator call RippleView.setRadius, and "alpha"
        // uses View.setAlpha; repeat counts sit on each child because AnimatorSet has no repeat of
        // its own.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(rippleView, "radius", startRadius, maxRadius);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "alpha", 1, 0);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration applies to both children, so one grow-and-fade cycle lasts duration
        // ms, 2000 by default.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(valueAnimator, alphaAnimator);
        rippleView.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    private void setupPaint(int color, String strokeStyle, float strokeWidth) {
        // setup paint
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        if (strokeStyle.equals("1")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
    }

    private void addRippleView(float maxRadius, float startRadius, float strokeWidth) {
        rippleView = new RippleView(getContext(), paint, startRadius);
        // The child is sized to hold the largest circle plus stroke: max radius 100 and stroke 4
        // give realMaxRadius 104 and a 208 px square; the cast drops fractions.
        int realMaxRadius = (int) (maxRadius + strokeWidth);
        int rippleDiameter = realMaxRadius * 2;
        LayoutParams params = new LayoutParams(rippleDiameter, rippleDiameter);
        params.addRule(CENTER_IN_PARENT, TRUE);
        addView(rippleView, params);
        rippleView.setVisibility(View.INVISIBLE);
    }

    // Public, so the animator can call setRadius by reflection.
    public static class RippleView extends View {
        private Paint paint;
        private float radius;

        public RippleView(Context context, Paint paint, float radius) {
            super(context);
            this.paint = paint;
            this.radius = radius;
        }

        /**
         * invalidate schedules a redraw for each animated value; without it the circle would keep
         * its old size on screen.
         */
        public void setRadius(float radius) {
            this.radius = radius;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // When startRadius is not above maxRadius, the radius stays within maxRadius, inside a
            // half side of maxRadius plus stroke width, so the circle fits the view's bounds.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
    }
}
