/*
 * Robolectric tests for where SplashActivity sends a user: a new user goes to the intro, a
 * signed-in user goes to the dashboard, and an invite link is saved. The first test continues from
 * the intro through skip, the OTP screen, a refused code, SMS verification and the profile form to
 * the dashboard, checking the session along the way.
 */
package com.norlario.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.ui.dashboard.DashboardNActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceStore;
import session.UserSession;

public class SignInTest extends AppTestBase {

    /** Starts the launcher and returns where it routed. */
    private Intent launch(Intent intent) {
        // The splash routes and then finishes, so the test waits for it to finish before reading
        // the intent it started.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        waitFor(splash::isFinishing);
        return nextStarted();
    }

    @Test
    public void newUserGoesFromLauncherThroughIntroAndSignInToDashboard() throws Exception {
        Intent intro = launch(new Intent());
        assertEquals(MyAppIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        Activity introScreen = Robolectric.buildActivity(MyAppIntroductionActivity.class, intro).setup().get();
        introScreen.findViewById(R.id.btn_skip).performClick();
        Intent otpIntent = nextStarted();
        assertEquals(OTPGenerationActivity.class.getName(), otpIntent.getComponent().getClassName());

        OTPGenerationActivity otp = Robolectric.buildActivity(OTPGenerationActivity.class, otpIntent).setup().get();
        ((TextInputEditText) otp.findViewById(R.id.edt_mobile)).setText("5550123");
        otp.findViewById(R.id.btn_send_otp).performClick();
        // Waits for the toast that shows the send request has completed before a code is entered.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // a wrong code is refused with the server's message and the screen stays
        ((TextInputEditText) otp.findViewById(R.id.edt_otp)).setText("000000x");
        otp.findViewById(R.id.btn_verify).performClick();
        // A refused code shows the server's message in a dialog and leaves the screen open.
        waitFor(() -> "Invalid OTP".equals(lastDialogText()));
        assertFalse(otp.isFinishing());

        // deliverSms supplies the code by SMS for this number, and verification then finishes the
        // screen.
        deliverSms("+1", "5550123");
        waitFor(otp::isFinishing);
        Intent signUp = nextStarted();
        assertEquals(SingUpActivity.class.getName(), signUp.getComponent().getClassName());
        // A non-null access token shows the session was stored before the profile form opens.
        assertNotNull(UserSession.getInstance(app).getAccessToken());

        SingUpActivity profile = Robolectric.buildActivity(SingUpActivity.class, signUp).setup().get();
        // The mobile field fills in after the form opens, and the first name starts empty for a
        // new user.
        waitFor(() -> ((TextInputEditText) profile.findViewById(R.id.edt_emp_mobile)).getText().length() > 0);
        assertEquals("", ((TextInputEditText) profile.findViewById(R.id.edt_emp_f_name)).getText().toString());
        ((TextInputEditText) profile.findViewById(R.id.edt_emp_f_name)).setText("Ada");
        ((TextInputEditText) profile.findViewById(R.id.edt_emp_l_name)).setText("Lovelace");
        profile.findViewById(R.id.btn_save).performClick();
        waitFor(profile::isFinishing);
        assertEquals(DashboardNActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The saved profile's first name is read back from the session, not from the form.
        assertEquals("Ada", UserSession.getInstance(app).getFirstName());
    }

    /**
     * Returns null when no dialog was shown or the latest one has no txt_mssg view.
     */
    private static String lastDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.txt_mssg);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void signedInUserStartsOnTheDashboard() throws Exception {
        signInWithName("5550124", "Grace", "Hopper");
        // With a stored session, the same empty launch goes to the dashboard instead.
        assertEquals(DashboardNActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
    }

    @Test
    public void inviteLinkIsKept() {
        // An invite link opened with ACTION_VIEW is stored whole under "affiliate_userid", with no
        // sign-in first.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/invite/u42")));
        assertEquals("https://app.example/invite/u42",
                PreferenceStore.getInstance(app).getString("affiliate_userid"));
    }
}
