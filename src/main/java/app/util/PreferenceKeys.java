/*
 * Names string keys for settings and state: panic siren and notification switches and volumes,
 * language, blood donation and group, user latitude and longitude, the running panic id,
 * background location and boot start.
 */
package app.util;

/**
 * The fields are public, static and not final, so any code can reassign a key at runtime.
 */
public class PreferenceKeys {
  public static String BACKGROUND_LOCATION_STATUS = "background_location_status";
  public static String RUNNING_PANIC_ID = "runinng_panicid";

  public static String SETTINGS_LANGUAGE = "settings_language";

  public static String PANIC_SIREN_STATUS = "settings_panic_siren_status";
  public static String PANIC_NOTIFICATION_STATUS = "settings_panic_notification_status";

  public static String BLOOD_DONATE_STATUS = "settings_blood_donate_status";
  public static String BLOOD_GROUP_TYPE = "settings_blood_group_type";

  public static String PANIC_SIREN_VOLUME = "settings_panic_siren_volume";
  public static String PANIC_NOTIFICATION_VOLUME = "settings_panic_notification_volume";

  public static String USER_LATITUDE = "USER_LATITUDE";
  public static String USER_LONGITUDE = "USER_LONGITUDE";

  public static String BOOT_START_UP = "boot_start_up";
}
