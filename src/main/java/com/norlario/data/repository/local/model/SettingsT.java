/*
 * Room entity for the "settings" table, holding two tracking timing values as Strings under a long
 * key.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "settings")
public class SettingsT {


    /**
     * Every instance starts with key 23, so instances saved without setSettingsId all refer to the
     * same row.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private long settingsId = 23;
    /**
     * Both timings are kept as text, and this class does no parsing or validation.
     */
    private String normal_tracking_timing;
    private String panic_tracking_timing;

    public String getNormal_tracking_timing() {
        return normal_tracking_timing;
    }

    public String getPanic_tracking_timing() {
        return panic_tracking_timing;
    }

    public long getSettingsId() {
        return settingsId;
    }

    public void setNormal_tracking_timing(String normal_tracking_timing) {
        this.normal_tracking_timing = normal_tracking_timing;
    }

    public void setPanic_tracking_timing(String panic_tracking_timing) {
        this.panic_tracking_timing = panic_tracking_timing;
    }

    public void setSettingsId(long settingsId) {
        this.settingsId = settingsId;
    }
}
