/*
 * Base for the Robolectric tests. Before each test it starts and resets StubServer, takes a new
 * application, nulls six singletons' instance fields by reflection so none keeps an earlier test's
 * context, and installs a WorkManager whose executor runs work synchronously. The helpers drive
 * the app as a user would: waitFor and settle spin the main looper, runWork and openReminder
 * release queued work, and signIn, deliverSms and signInWithName walk through the OTP and sign-up
 * screens using codes read from the server's SMS outbox.
 */
package com.norlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputEditText;
import com.norlario.data.manager.DBManager;
import com.norlario.data.pojo.DashboardItem;
import com.norlario.ui.dashboard.DashboardNActivity;
import com.norlario.ui.login.OTPGenerationActivity;
import com.norlario.ui.login.SingUpActivity;
import com.norlario.ui.panicreceived.PanicReminderWithSoundActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import app.util.NotificationHelper;
import app.util.PreferenceStore;
import app.util.TaskScheduler;
import country.picker.CountryCache;
import database.UserDatabase;
import session.UserSession;
import stubs.server.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/server), with a fresh server
 * store, fresh app singletons and a WorkManager that runs work at once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void startApp() throws Exception {
        // start runs before every test and reset right after it, so the store a test sees never
        // holds records from the test before.
        StubServer.start();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        // The app's singletons keep the first context they got; each test has a new application.
        for (Class<?> c : new Class<?>[]{PreferenceStore.class, ApiClient.class, DBManager.class,
                UserDatabase.class, NotificationHelper.class, CountryCache.class}) {
            // Each listed class must declare a static field named exactly instance; renaming it in
            // any one of them makes getDeclaredField throw and fails every test.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            // The null receiver works because the field is static.
            instance.set(null, null);
        }
        // SynchronousExecutor runs a worker on the thread that makes it runnable, which is why
        // runWork releases work from a background thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** Runs the main looper until the condition holds: server calls answer on it. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is fifteen seconds: a condition still false once 15000 ms have passed fails
        // with "timed out" instead of hanging the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round first runs the pending main-looper tasks, which is where server replies
            // and LiveData updates are delivered, then sleeps 10 ms so background threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitFor, and lets the app's delayed steps run too: each round moves the clock 50 ms. */
    protected static void settle(BooleanSupplier condition) {
        waitFor(() -> {
            // idleFor moves Robolectric's clock 50 ms per round, so a step posted with a
            // one-second delay runs after about twenty rounds; plain idle never runs it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * Meets the constraints (a network) of the work queued under uniqueName, so WorkManager runs
     * it now; off the main thread, since the workers use Room.
     */
    protected void runWork(String uniqueName) throws Exception {
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        // A worker can enqueue more work under the same unique name, so the loop repeats until
        // nothing is ENQUEUED. It gives up silently after 20 passes.
        for (int pass = 0; pass < 20; pass++) {
            List<WorkInfo> ready = new ArrayList<>();
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get()) {
                // Only ENQUEUED work is waiting on its constraints; running, finished or blocked
                // entries are left alone.
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    ready.add(info);
                }
            }
            if (ready.isEmpty()) {
                return;
            }
            // Constraints are met on a separate thread that is joined at once, so the synchronous
            // executor runs the workers off the main thread, where Room allows queries.
            Thread worker = new Thread(() -> ready.forEach(info -> driver.setAllConstraintsMet(info.getId())));
            worker.start();
            worker.join();
            // Idling the main looper delivers what the workers posted there before the next pass
            // reads the work states.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity started last by the app, or null; each call takes it off the list. */
    protected Intent nextStarted() {
        // Robolectric queues the intents the app starts; null means the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the dashboard and taps the home tile with that title; returns the screen it started. */
    protected Intent tapHomeTile(int title) {
        Activity dashboard = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        // The tiles sit in a RecyclerView inside the R.id.fragment container, which exists only
        // once the fragment is attached, hence the wait.
        waitFor(() -> dashboard.findViewById(R.id.fragment).findViewById(R.id.recyclerView) != null);
        RecyclerView tiles = dashboard.findViewById(R.id.fragment).findViewById(R.id.recyclerView);
        // Robolectric does no real layout, so the list is measured and laid out by hand in a 1080
        // by 4000 box; without this the RecyclerView has no children to tap.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 4000);
        // Draining the queue makes sure the intent returned at the end is the one the tap started,
        // not one the dashboard opened while it was built.
        while (nextStarted() != null) {
            // screens the app opened before this step
        }
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Each child's tag is read as its DashboardItem, and every tile whose title matches is
            // clicked; if none matches, the method returns null.
            if (app.getString(title).equals(((DashboardItem) tiles.getChildAt(i).getTag()).getTitle())) {
                tiles.getChildAt(i).performClick();
            }
        }
        return nextStarted();
    }

    /** Lets the queued panic reminder's delay pass; returns the screen its full-screen notification opens. */
    protected Activity openReminder() throws Exception {
        // Only ENQUEUED reminder work has its initial delay met; with the synchronous executor it
        // then runs at once and posts its notification.
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(TaskScheduler.panicReminderWorkName).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(info.getId());
            }
        }
        while (nextStarted() != null) {
            // screens the app opened before this step
        }
        // The id 126 must match the id the reminder posts under. Sending its fullScreenIntent
        // starts the screen the way the system would for a full-screen notification.
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(126).fullScreenIntent.send();
        Intent open = nextStarted();
        // The test fails if the notification opens any screen other than
        // PanicReminderWithSoundActivity.
        assertEquals(PanicReminderWithSoundActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(PanicReminderWithSoundActivity.class, open).setup().get();
    }

    /** Plays the phone network: hands the last SMS the server sent to phone to the SMS Retriever's receiver. */
    protected void deliverSms(String countryCode, String phone) throws Exception {
        // The outbox query takes the number without its plus sign: for example, country code "+44"
        // and phone "7000" give phone=447000.
        String url = "https://backend.example/sms/outbox?phone=" + countryCode.replace("+", "") + phone;
        String text = ApiClient.getInstance(app).fetchJson(url).getBody();
        // Builds the broadcast in the shape the SMS Retriever API delivers: SMS_RETRIEVED_ACTION
        // with a SUCCESS Status and the message text. The app's receiver then reads the code as it
        // would from Play services.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        app.sendBroadcast(sms);
    }

    /** Signs in through the sign-in screen with the code the server texts; returns the activity it opened next. */
    protected Intent signIn(String phone) throws Exception {
        Activity otp = Robolectric.buildActivity(OTPGenerationActivity.class).setup().get();
        ((TextInputEditText) otp.findViewById(R.id.edt_mobile)).setText(phone);
        // The country code here is fixed at 1, matching the "+1" passed to deliverSms below;
        // signing in under any other code would read the wrong outbox.
        String outbox = "https://backend.example/sms/outbox?phone=1" + phone;
        // Concatenating with "" turns a null body into "null", so the comparison below still works
        // while the outbox is empty.
        String before = "" + ApiClient.getInstance(app).fetchJson(outbox).getBody();
        otp.findViewById(R.id.btn_send_otp).performClick();
        // a returning user's outbox still holds the last code: wait for the new one
        waitFor(() -> !before.equals("" + ApiClient.getInstance(app).fetchJson(outbox).getBody()));
        deliverSms("+1", phone);
        // The OTP screen finishes once the code is verified, and the intent it started next is
        // what the method returns.
        waitFor(otp::isFinishing);
        return nextStarted();
    }

    /** Signs a new user in and completes the profile on the sign-up screen; returns the user id. */
    protected String signInWithName(String phone, String firstName, String lastName) throws Exception {
        Intent signUp = signIn(phone);
        // The intent from signIn is passed to the sign-up activity so it gets whatever extras the
        // OTP screen added.
        Activity profile = Robolectric.buildActivity(SingUpActivity.class, signUp).setup().get();
        // the form is filled once Room's user row arrives
        waitFor(() -> ((TextInputEditText) profile.findViewById(R.id.edt_emp_mobile)).getText().length() > 0);
        ((TextInputEditText) profile.findViewById(R.id.edt_emp_f_name)).setText(firstName);
        ((TextInputEditText) profile.findViewById(R.id.edt_emp_l_name)).setText(lastName);
        profile.findViewById(R.id.btn_save).performClick();
        waitFor(profile::isFinishing);
        // Takes the screen the sign-up opened off the queue, so a later nextStarted call starts
        // clean.
        nextStarted();
        // The id comes from the session set during sign-in, not from any screen.
        return UserSession.getInstance(app).getUserId();
    }
}
