/*
 * Shows a full-screen incoming panic alert above the lock screen, loops an alarm tone and waits
 * for the user to accept or decline it. onCreate reads the alert id, starts the tone on a
 * background thread, binds the views and then observes the stored record, whose updates fill the
 * title, address and subtitle. Accepting opens PanicReceiverActivity with the same id. Declining,
 * or a record that shows the alert has ended, stops the tone and closes the screen. If neither
 * happens within 30 seconds, the timer posts a notification that reopens the alert and then does
 * the same. The tone thread and stopAlarm share the player, the audio manager and the stop flag
 * under the activity's own lock.
 */
package com.norlario.ui.panicreceived;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.repository.local.model.PanicHistoryT;

import app.util.AppUtils;
import app.util.DangerMessages;
import app.util.DateUtils;
import app.util.Logger2;
import app.util.NotificationHelper;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;

import viewmodel.PanicHistoryViewModel;

public class IncomingPanicAlertActivity extends AppCompatActivity {

    /**
     * Taken from the "id" extra and null when the launch intent has no extras. It keys the record
     * lookup, the accept intent and the timeout notification's tag.
     */
    private String alertId;
    private PanicHistoryViewModel viewModel;
    /**
     * Latest record delivered by the observer. It is null until the first delivery, and the
     * timeout reads it for the notification text.
     */
    private PanicHistoryT panicHistory;
    private DateUtils dateFormatter;
    private TextView titleView, subtitleView, addressView;
    private NotificationHelper notificationHelper;
    private AudioManager audioManager;
    /**
     * Fires once, 30 seconds after start. Both buttons and the ended-alert path cancel it before
     * closing, so it cannot post a notification afterwards.
     */
    private CountDownTimer timeoutTimer = null;
    private MediaPlayer alarmPlayer;
    /**
     * Holds the music stream volume, which the tone thread reads just before raising the stream to
     * its maximum and stopAlarm writes back.
     */
    private int originalVolume = 5;
    /** Set by stopAlarm, so a tone that was not playing yet never starts. */
    private boolean alarmStopped = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These four flags let the alert wake the display, appear above the lock screen, dismiss a
        // non-secure keyguard and keep the screen lit while it is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_incoming_panic_alert);


        viewModel = new ViewModelProvider(this).get(PanicHistoryViewModel.class);
        dateFormatter = DateUtils.getInstance(getApplicationContext());
        notificationHelper = NotificationHelper.getInstance(getApplicationContext());

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                alertId = bundle.getString("id");
            }
            NotificationHelper.getInstance(getApplicationContext()).cancelNotification(125);
            // Returns at once, because the tone is prepared on its own thread. It may start after
            // the views below are bound, or not at all if stopAlarm has already run.
            playAlertTone(getApplicationContext());
            titleView = findViewById(R.id.txt_alert_title);
            addressView = findViewById(R.id.txt_panic_address);
            subtitleView = findViewById(R.id.txt_alert_sub_title);

            // Registered only after the views are found, because onChanged writes straight into
            // titleView, addressView and subtitleView.
            observePanicHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }


        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The timer is cancelled first so the timeout cannot also post a notification
                    // after the user has accepted.
                    if (timeoutTimer != null) timeoutTimer.cancel();
                    stopAlarm();
                    Intent intent = new Intent(getApplicationContext(), PanicReceiverActivity.class);
                    // The same id is passed on so the next screen observes the same record.
                    intent.putExtra("id", alertId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (timeoutTimer != null) timeoutTimer.cancel();
                    // Declining stops the tone and closes the screen without leaving a
                    // notification or opening anything else.
                    stopAlarm();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The total is 30 seconds with a 20 second tick interval. onTick is empty, so only
        // onFinish has an effect.
        timeoutTimer = new CountDownTimer(30 * 1000, 20 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                try {
                    Intent notificationIntent = new Intent(getApplicationContext(), PanicReceiverActivity.class);
                    notificationIntent.putExtra("id", alertId);
                    // Read from the last record the observer delivered. The notification's title
                    // is the danger message and its text is the location.
                    String msg = DangerMessages.getDangerMessage(panicHistory.getVictName());
                    String address = panicHistory.getLocation() + "";
                    // The tag is the alert id. The numeric id is the current time cast to int, so
                    // it changes with the clock instead of being a fixed value.
                    notificationHelper.showNotificationWithTag(alertId, (int) System.currentTimeMillis(), msg + "", address,
                            notificationIntent);
                    stopAlarm();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timeoutTimer.start();
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled while the alert is shown
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the tone stops here. The timer keeps running, so the timeout notification can still
        // be posted while the screen is in the background.
        stopAlarm();
    }


    private void playAlertTone(Context context) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Preferences are read on this worker thread rather than on the main thread.
                    PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
                    boolean notificationEnabled = preferenceStore.getBoolean(PreferenceKeys.PANIC_NOTIFICATION_STATUS);
                    String volumetype = preferenceStore.getStringOrHigh(PreferenceKeys.PANIC_NOTIFICATION_VOLUME);

                    // Under the lock stopAlarm also takes, so the screen cannot close between the
                    // check and the start and leave the tone playing behind it.
                    if (notificationEnabled) synchronized (IncomingPanicAlertActivity.this) {
                        if (alarmStopped) return;
                        Logger2.logDebug("startMediaInfoDetails = start");
                        // Both fields are written inside the lock, so stopAlarm, which holds the
                        // same lock, sees them either unset or with the tone fully started.
                        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        alarmPlayer = MediaPlayer.create(getApplicationContext(), R.raw.em_tone_1);
                        // Looping keeps the tone sounding until stopAlarm stops it.
                        alarmPlayer.setLooping(true);


                        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // The stream is raised to its maximum with flag 0, so no volume UI
                        // appears. Loudness is then set by the player's own factor below.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);

                        // player volume on a logarithmic scale, chosen by the preferred level
                        if (volumetype.equals("high")) {
                            int volume = 0;
                            // The factor is 1 - log(level) / log(100), so a larger level number
                            // gives a quieter player.
                            float log1 = (float) (1 - (Math.log(volume) / Math.log(100)));
                            alarmPlayer.setVolume(log1, log1);

                        } else if (volumetype.equals("medium")) {
                            int volume = 50;
                            // Medium: log(50) / log(100) is about 0.85, so the factor is about
                            // 0.15.
                            float log1 = (float) (1 - (Math.log(volume) / Math.log(100)));
                            alarmPlayer.setVolume(log1, log1);

                        } else if (volumetype.equals("low")) {
                            int volume = 90;
                            // Low: log(90) / log(100) is about 0.977, so the factor is about
                            // 0.023.
                            float log1 = (float) (1 - (Math.log(volume) / Math.log(100)));
                            alarmPlayer.setVolume(log1, log1);
                        } else {
                            // Any other stored value uses 93, which gives about 1 - 0.984 = 0.016.
                            int volume = 93;
                            float log1 = (float) (1 - (Math.log(volume) / Math.log(100)));
                            alarmPlayer.setVolume(log1, log1);
                        }

                        alarmPlayer.start();
                    }

                    Logger2.logDebug("startMediaInfoDetails = end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Called from onPause, both buttons, the timeout and the inactive-alert path, so it may run
     * more than once for one alert. All exceptions are caught here. Called before the background
     * thread has started the tone, it keeps the tone from starting at all.
     */
    private synchronized void stopAlarm() {
        // The flag is set first, under the lock, so a tone thread that has not yet entered its
        // block returns without creating a player.
        alarmStopped = true;
        try {
            if (alarmPlayer != null) {
                alarmPlayer.stop();
                alarmPlayer.release();
            }
            // audioManager stays null when no tone was started, for example with panic
            // notifications turned off, and then the stream volume is left alone.
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void observePanicHistory() {
        // Fires on each change to the record for alertId while this screen is at least started.
        viewModel.getPanicHistory(alertId).observe(this, new Observer<PanicHistoryT>() {
            @Override
            public void onChanged(PanicHistoryT panicHistoryT) {
                try {
                    // Stored even when null, so the timeout always reads the latest delivery.
                    panicHistory = panicHistoryT;
                    if (panicHistory != null) {
                        String victimName = panicHistory.getVictName();
                        String formattedDate = dateFormatter.utcDateToLocal(panicHistory.getCreatedDateTime());
                        addressView.setText(panicHistory.getLocation() + "\n" + formattedDate);
                        // The danger title is set only while the alert is active. An inactive
                        // record closes the screen a few lines below.
                        if (panicHistory.isActive()) {
                            titleView.setText(DangerMessages.getDangerMessage(victimName) + "");
                        }
                        // The panic type is shown as a subtitle when it is non-empty, and the
                        // subtitle is hidden otherwise.
                        if (AppUtils.isNotEmpty(panicHistory.getPanicType())) {
                            subtitleView.setText(panicHistory.getPanicType() + "");
                            subtitleView.setVisibility(View.VISIBLE);
                        } else subtitleView.setVisibility(View.GONE);

                        // An alert that ended before being answered closes this screen at once.
                        if (!panicHistory.isActive()) {
                            // The timeout must not post a notification for an alert that has ended.
                            if (timeoutTimer != null) timeoutTimer.cancel();
                            stopAlarm();
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
