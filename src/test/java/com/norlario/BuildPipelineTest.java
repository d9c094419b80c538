/*
 * Checks under Robolectric that the app's packaged resources load. A plain activity takes the app
 * theme, and a layout inflates with its text view and button. Fixed numeric resource ids resolve
 * to the expected names and objects. The assertions compare literal ids, so any change in how
 * resources are packed that renumbers them fails here.
 */
package com.norlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own manifest and resources, as aapt packs them, load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void layoutInflatesAndPinnedDrawableResolves() {
        // setup() takes the activity through create, start and resume, so it has a window and
        // resources before the theme is set on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);

        // With a null parent the inflated root gets no layout params from a container; only the
        // child lookups and the button text are checked.
        View root = LayoutInflater.from(activity).inflate(R.layout.toast_layout, null);
        TextView message = root.findViewById(R.id.txt_mssg);
        Button ok = root.findViewById(R.id.btn_ok);
        assertNotNull(message);
        assertEquals("OK", ok.getText().toString());

        // NotificationHelper and BackgroundLocationService hold the small icon as this number
        assertEquals("com.norlario:drawable/ic_notification_splash_logo",
                activity.getResources().getResourceName(2131231073));
        // A resolved name alone would pass even if the drawable could not load, so the drawable
        // itself is fetched as well.
        assertNotNull(activity.getDrawable(2131231073));
        // The cardview library's id is compared with a literal and with the id looked up by name
        // in the app's own package, so the library colour must sit in the app's merged resource
        // table.
        assertEquals(2131099703, androidx.cardview.R.color.cardview_dark_background);
        assertEquals(androidx.cardview.R.color.cardview_dark_background,
                activity.getResources().getIdentifier("cardview_dark_background", "color", "com.norlario"));
    }
}
