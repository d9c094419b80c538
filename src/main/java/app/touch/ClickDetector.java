/*
 * Turns MotionEvents into click callbacks. On a down event, onTouchEvent records the point and
 * time. Moving past touchSlop on either axis cancels the pending click. On release, the listener
 * is called only if the press stayed within slop and lasted no longer than the long-press timeout.
 * reset also clears the listener, so setListener must come after it.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.VisibleForTesting;

/**
 * Composes click events from raw touch events. A press released within the touch slop and the
 * long-press timeout is reported to the {@link Listener}.
 */
public class ClickDetector {

  @VisibleForTesting
  Listener listener;
  @VisibleForTesting
  boolean pressed;
  @VisibleForTesting
  float downX;
  @VisibleForTesting
  float downY;
  @VisibleForTesting
  long downTime;
  @VisibleForTesting
  boolean clickPending;

  @VisibleForTesting
  final float touchSlop;

  public interface Listener {
    /**
     * Reports a click event.
     */
    boolean onClick();
  }

  public static ClickDetector create(Context context) {
    return new ClickDetector(context);
  }

  public ClickDetector(Context context) {
    // The scaled slop is in pixels for this display and bounds each axis on its own.
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    reset();
  }

  /**
   * Clears the listener and the touch state.
   */
  public void reset() {
    listener = null;
    clearState();
  }

  public boolean isPressed() {
    return pressed;
  }

  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        pressed = true;
        clickPending = true;
        downTime = event.getEventTime();
        downX = event.getX();
        downY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // Each axis is tested alone, so with a slop of 8 a move from (100,100) to (105,109)
        // cancels the click because 9 exceeds 8.
        if ((Math.abs(event.getX() - downX) > touchSlop)
            || (Math.abs(event.getY() - downY) > touchSlop)) {
          clickPending = false;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        pressed = false;
        clickPending = false;
        break;
      case MotionEvent.ACTION_UP:
        pressed = false;
        if ((Math.abs(event.getX() - downX) > touchSlop)
            || (Math.abs(event.getY() - downY) > touchSlop)) {
          clickPending = false;
        }
        if (clickPending) {
          // A press held for exactly the timeout still counts, because the test uses
          // less-or-equal.
          if (event.getEventTime() - downTime <= ViewConfiguration.getLongPressTimeout()) {
            if (listener != null) {
              listener.onClick();
            }
          }
        }
        clickPending = false;
        break;
    }

    // Every action is reported as handled, and the listener's return value is ignored.
    return true;
  }

  public void clearState() {
    pressed = false;
    clickPending = false;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }
}
