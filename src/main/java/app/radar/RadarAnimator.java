/*
 * Draws up to four expanding ripple circles on a GoogleMap as ground overlays around one centre
 * point. start() turns the stroke and fill settings into a bitmap descriptor, then posts one pulse
 * runnable per ripple, each delayed by delay times its slot index. Each pulse adds an overlay and
 * starts an endlessly repeating linear animator that grows the overlay's width from 0 to
 * maxRadius. The four arrays are shared by slot index between start, the pulses and stop, and stop
 * cancels pending pulses, animators and overlays. The chained setters feed values that are mostly
 * read when start or a pulse next runs.
 */
package app.radar;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.norlario.R;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;

public class RadarAnimator {
    private GradientDrawable rippleDrawable;
    /**
     * Slots 0 to 3 hold one ripple each; they are filled lazily, so a slot stays null until its
     * pulse has fired.
     */
    private ValueAnimator[] animators;
    private GroundOverlay[] circles;
    private Handler[] handlers;
    private GoogleMap map;
    private LatLng center;
    private BitmapDescriptor rippleStyle;

    private float alpha = 0.5f;
    /**
     * Used as the overlay width in metres and as the top of each animator's range; setMaxRadius
     * keeps it at 200 or more.
     */
    private volatile double maxRadius = 2000;
    private int count = 1;
    private int color = Color.TRANSPARENT;
    private int strokeColor = Color.BLACK;
    private int strokeWidth = 10;
    /**
     * Stagger between pulse starts; with the defaults and count 4, the ripples start at 0, 4, 8
     * and 12 seconds.
     */
    private long delay = 4000;
    private long duration = 12000;
    private boolean running = false;
    /**
     * Compared with center by reference in the update listener to decide whether a ripple should
     * move.
     */
    private LatLng previousCenter;


    public RadarAnimator(GoogleMap map, LatLng center, Context context) {
        this.map = map;
        this.center = center;
        this.previousCenter = center;
        rippleDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.map_bg_ripple_radar);
        animators = new ValueAnimator[4];
        handlers = new Handler[4];
        circles = new GroundOverlay[4];
    }

    /**
     * The drawable is rendered into a descriptor only here, so style changes made after start
     * reach the map only after stop and start again.
     */
    private void applyStyle() {
        rippleDrawable.setColor(color);
        rippleDrawable.setStroke(DrawableUtils.dpToPx(strokeWidth), strokeColor);
        rippleStyle = DrawableUtils.toDescriptor(rippleDrawable);
    }


    /**
     * The four pulse runnables differ only in their slot. The overlay is created at full width,
     * but the animator's updates reset its width from 0 right away.
     */
    private final Runnable firstPulse = new Runnable() {
        @Override
        public void run() {
            circles[0] = map.addGroundOverlay(new GroundOverlayOptions()
                    .position(center, (int) maxRadius)
                    .transparency(alpha)
                    .image(rippleStyle));
            startAnimator(0);
        }
    };

    private final Runnable secondPulse = new Runnable() {
        @Override
        public void run() {
            circles[1] = map.addGroundOverlay(new GroundOverlayOptions()
                    .position(center, (int) maxRadius)
                    .transparency(alpha)
                    .image(rippleStyle));
            startAnimator(1);
        }
    };

    private final Runnable thirdPulse = new Runnable() {
        @Override
        public void run() {
            circles[2] = map.addGroundOverlay(new GroundOverlayOptions()
                    .position(center, (int) maxRadius)
                    .transparency(alpha)
                    .image(rippleStyle));
            startAnimator(2);
        }
    };

    private final Runnable fourthPulse = new Runnable() {
        @Override
        public void run() {
            circles[3] = map.addGroundOverlay(new GroundOverlayOptions()
                    .position(center, (int) maxRadius)
                    .transparency(alpha)
                    .image(rippleStyle));
            startAnimator(3);
        }
    };

    /**
     * The range 0..maxRadius is fixed when the animator is built, so a later setMaxRadius does not
     * change a running ripple's size. RESTART makes the circle snap back to 0 after each cycle of
     * duration milliseconds.
     */
    private void startAnimator(int index) {
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) maxRadius);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(duration);
        animator.setEvaluator(new IntEvaluator());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int radius = (int) valueAnimator.getAnimatedValue();
                // setDimensions sets the overlay's width in metres, and the height follows the
                // image's aspect ratio.
                circles[index].setDimensions(radius);
                // Move the ripple to the new center once it has reached its full radius
                if (maxRadius - radius <= 10 && center != previousCenter) {
                    // The check passes in the last 10 metres of growth, for example radius 1990 to
                    // 2000 with the default maxRadius. Because the references are compared and
                    // previousCenter changes only in setCenter, every later cycle also repositions
                    // the ripple after any move.
                    circles[index].setPosition(center);
                }
            }
        });
        animator.start();
        animators[index] = animator;
    }


    /**
     * Does nothing while already running. new Handler() binds to the calling thread's Looper, so
     * start must run on a thread that has one, such as the main thread.
     */
    public void start() {

        if (!running) {

            applyStyle();

            // setCount keeps count between 1 and 4, so only the four branches below can match.
            for (int i = 0; i < count; i++) {


                if (i == 0) {

                    handlers[i] = new Handler();
                    handlers[i].postDelayed(firstPulse, delay * i);
                }

                if (i == 1) {

                    handlers[i] = new Handler();
                    handlers[i].postDelayed(secondPulse, delay * i);
                }

                if (i == 2) {

                    handlers[i] = new Handler();
                    handlers[i].postDelayed(thirdPulse, delay * i);
                }

                if (i == 3) {

                    handlers[i] = new Handler();
                    handlers[i].postDelayed(fourthPulse, delay * i);
                }


            }
        }

        running = true;


    }

    /**
     * For each slot, pending pulses are removed before the animator is cancelled and the circle
     * removed; a slot whose pulse has not fired yet has neither. It walks the current count, so
     * change count only while stopped.
     */
    public void stop() {
        if (running) {
            try {

                for (int i = 0; i < count; i++) {

                    if (i == 0) {
                        handlers[i].removeCallbacks(firstPulse);
                        if (animators[i] != null) animators[i].cancel();
                        if (circles[i] != null) circles[i].remove();
                    }

                    if (i == 1) {
                        handlers[i].removeCallbacks(secondPulse);
                        if (animators[i] != null) animators[i].cancel();
                        if (circles[i] != null) circles[i].remove();
                    }

                    if (i == 2) {
                        handlers[i].removeCallbacks(thirdPulse);
                        if (animators[i] != null) animators[i].cancel();
                        if (circles[i] != null) circles[i].remove();
                    }

                    if (i == 3) {
                        handlers[i].removeCallbacks(fourthPulse);
                        if (animators[i] != null) animators[i].cancel();
                        if (circles[i] != null) circles[i].remove();
                    }

                }
            } catch (Exception e) {
            }
        }
        // Cleared even when an exception ended the loop early, so start can run again.
        running = false;
    }


    public RadarAnimator setMaxRadius(double radius) {
        // Radii below 200 are raised to 200, so 150 becomes 200 while 5000 is kept. The new value
        // applies to pulses that fire afterwards.
        maxRadius = radius < 200 ? 200 : radius;
        return this;
    }

    public RadarAnimator setColor(int color) {
        this.color = color;
        return this;
    }

    public RadarAnimator setCenter(LatLng center) {
        // Keeps the old centre so the update listener can tell that the centre has moved.
        previousCenter = this.center;
        this.center = center;
        return this;
    }

    public RadarAnimator setCount(int count) {
        // Values outside 1..4 become 4 rather than the nearest bound: 0 gives 4 and 7 gives 4.
        this.count = count > 4 || count < 1 ? 4 : count;
        return this;
    }

    public RadarAnimator setDuration(long duration) {
        // Length of one growth cycle in milliseconds; only animators started afterwards use it.
        this.duration = duration;
        return this;
    }

    public RadarAnimator setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    @Deprecated
    public void setStrokeWidth(int width) {
        // Taken in dp and converted to pixels in applyStyle.
        strokeWidth = width;
    }

    public RadarAnimator setAlpha(float alpha) {
        // Passed to GroundOverlayOptions.transparency, where 0 is opaque and 1 is invisible, so a
        // higher value gives a fainter ripple.
        this.alpha = alpha;
        return this;
    }
}
