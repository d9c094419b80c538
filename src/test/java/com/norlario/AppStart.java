/*
 * Launches the app's launcher activity under Robolectric and follows its chain of screens. Each
 * activity is built and settled; if it finished, the next one it started takes its place, until a
 * screen stays open. The text of that last screen's visible views is then printed. AppTestBase
 * supplies the server, the fresh singletons and the started-activity queue that nextStarted reads.
 */
package com.norlario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start here, where Android is Robolectric: launches the launcher activity of the
 * manifest with the stand-in server running, follows the screens it hands on to, and prints the
 * text of the screen left showing. Run it with the README's start command.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            settle(screen);
            // A screen that stays open ends the loop. So does a finished screen that started
            // nothing, since nextStarted then returns null; either way, screen stays the last one
            // built.
            intent = screen.isFinishing() ? nextStarted() : null;
        }
        System.out.println("Showing " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /** Lets the screen take its asynchronous steps (Room, the server) for up to three seconds. */
    private static void settle(Activity screen) {
        long end = System.currentTimeMillis() + 3000;
        // Stops early once the screen finishes, so a screen that hands on quickly does not use up
        // the full three seconds.
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The started intent must name an explicit component; for an implicit one,
            // getComponent returns null.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden text is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews, such as blank input fields, print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
