package app.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

  private static DateUtils instance;

  /**
   * Public and not final, so any caller can change the pattern other code reads.
   */
  public static String DB_FORMAT      = "yyyy-MM-dd HH:mm:ss"; //date format can store in db

  /**
   * 12-hour clock with an AM/PM marker, time first, then day-month-year.
   */
  public static String DISPLAY_FORMAT = "hh:mm a, dd-MM-yyyy"; //date format can be shown to user



  private String DATE_ONLY_FORMAT = "yyyy-MM-dd";

  private Context context;

  public DateUtils(Context context) {
    this.context = context;
  }


  /**
   * Keeps the first context it is given; contexts passed on later calls are ignored.
   */
  public static DateUtils getInstance(Context context) {
    if (instance == null)
      instance = new DateUtils(context);
    return instance;
  }

  public String getCurrentDate(String format) {
    Date d = new Date();

    SimpleDateFormat dateFormat = new SimpleDateFormat(format,Locale.getDefault());
    return dateFormat.format(d);
  }


  /**
   * No locale is passed, so the default locale's symbols are used. The time zone is the device
   * default.
   */
  public String formatMillis(long millis, String format) {
    SimpleDateFormat formatter = new SimpleDateFormat(format);
    Calendar calendar          = Calendar.getInstance();
    calendar.setTimeInMillis(millis);

    return formatter.format(calendar.getTime());
  }


  public String formatDisplay(Date date) {
    SimpleDateFormat formatter = new SimpleDateFormat(DISPLAY_FORMAT,Locale.getDefault());
    return formatter.format(date);
  }


  // utc time to  local time formatted
  public String convertUtcToLocal(String utcTime) {

    /** Here, we parse the given time as UTC in the "yyyy-MM-dd HH:mm:ss" format
     * */
    SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    /** Here, we will get your local timeZone with TimeZone.getDefault()
     * and then we will format our time into display format.
     * */
    SimpleDateFormat formatterLocal = new SimpleDateFormat("hh:mm a, dd-MM-yyyy");
    formatterLocal.setTimeZone(TimeZone.getDefault());
    try {
      /** here we will parse utcTime as UTC
       * and format it in the local timezone in display format.
       * On a parse error the input is returned unchanged.
       * */
      utcTime = formatterLocal.format(formatterUTC.parse(utcTime));
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return utcTime;
  }


  /**
   * The date is first written in the device's default zone, and that text is then read back as
   * UTC.
   */
  public String utcDateToLocal(Date date) {

    /** here first of all we will format to DB Format i.e yyyy-MM-dd HH:mm:ss*/
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String utc = simpleDateFormat.format(date);

    /** Here, we parse that text as UTC in the "yyyy-MM-dd HH:mm:ss" format
     * */
    SimpleDateFormat formatterUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    formatterUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
    /** Here, we will get your local timeZone with TimeZone.getDefault()
     * and then we will format our time into display format.
     * */
    SimpleDateFormat formatterLocal = new SimpleDateFormat("hh:mm a, dd-MM-yyyy");
    formatterLocal.setTimeZone(TimeZone.getDefault());
    try {
      /** here we will parse utc as UTC
       * and format it in the local timezone in display format.
       * On a parse error an empty string is returned.
       * */
      utc = formatterLocal.format(formatterUTC.parse(utc));
    } catch (ParseException e) {
      e.printStackTrace();
      utc = "";
    }

    return utc;
  }

}
