/*
 * Reads four panic settings from PreferenceStore into two switches and two radio groups, then
 * wires each control to write its value back on every change. onCreate fixes the order: bind the
 * views, show the stored values, then attach the listeners. A volume is carried by the tag of the
 * checked radio button, so the layout's tags must match the stored strings exactly.
 */
package com.norlario.ui.settings;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.norlario.R;

import app.ui.ToolbarActivity;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;

/**
 * The panic settings the alert screens read: siren on/off and volume (PanicCreationActivity),
 * incoming-alert tone on/off and volume (IncomingPanicAlertActivity). Volumes are stored as
 * "high", "medium" or "low", the radio button's tag. Each change is written at once.
 */
public class AppSettingsActivity extends ToolbarActivity {

    private SwitchCompat sirenSwitch, notificationSwitch;
    private RadioGroup sirenVolumeGroup, notificationVolumeGroup;
    /**
     * Set in onCreate before showSettings and setListeners run, since both use it without a null
     * check.
     */
    private PreferenceStore preferences;

    /**
     * Must run before showSettings and setListeners, which use these four fields without null
     * checks.
     */
    private void bindViews() {
        sirenSwitch = findViewById(R.id.sw_panic_siren);
        notificationSwitch = findViewById(R.id.sw_panic_notification);
        sirenVolumeGroup = findViewById(R.id.rgp_siren_volume);
        notificationVolumeGroup = findViewById(R.id.rgp_notification_volume);
    }

    /**
     * Shows the stored values. An unset volume shows as "high", the level PanicCreationActivity
     * plays when nothing is stored.
     */
    private void showSettings() {
        sirenSwitch.setChecked(preferences.getBoolean(PreferenceKeys.PANIC_SIREN_STATUS));
        notificationSwitch.setChecked(preferences.getBoolean(PreferenceKeys.PANIC_NOTIFICATION_STATUS));
        checkByTag(sirenVolumeGroup, preferences.getStringOrHigh(PreferenceKeys.PANIC_SIREN_VOLUME));
        checkByTag(notificationVolumeGroup, preferences.getStringOrHigh(PreferenceKeys.PANIC_NOTIFICATION_VOLUME));
    }

    /**
     * Checks the button whose tag equals value; a value with no matching tag leaves the group as
     * the layout set it.
     */
    private void checkByTag(RadioGroup group, String value) {
        RadioButton button = group.findViewWithTag(value);
        if (button != null) {
            button.setChecked(true);
        }
    }

    /**
     * Four independent listeners, one per control, each writing only its own key; they fire for
     * user taps and for any later programmatic setChecked.
     */
    private void setListeners() {
        sirenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.putBoolean(PreferenceKeys.PANIC_SIREN_STATUS, isChecked);
            }
        });
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.putBoolean(PreferenceKeys.PANIC_NOTIFICATION_STATUS, isChecked);
            }
        });
        sirenVolumeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the checked button's tag as text, and checkByTag later finds the button
                // again by that same string, e.g. tag "medium" is stored and then matched on the
                // next visit.
                preferences.putString(PreferenceKeys.PANIC_SIREN_VOLUME, "" + group.findViewById(checkedId).getTag());
            }
        });
        notificationVolumeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                preferences.putString(PreferenceKeys.PANIC_NOTIFICATION_VOLUME, "" + group.findViewById(checkedId).getTag());
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        setToolbarTitle(getString(R.string.profile_app_settings));

        preferences = PreferenceStore.getInstance(getApplicationContext());

        bindViews();
        // Stored values are shown before the listeners are set, so showing them writes nothing.
        showSettings();
        setListeners();
    }
}
