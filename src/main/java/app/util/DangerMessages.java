/*
 * Builds alert texts that include the user's name when AppUtils.isNotEmpty accepts it, for example
 * "Sam in Danger" or "Sam is Safe", and fixed wording otherwise.
 */
package app.util;

public class DangerMessages {

  public static String getDangerMessage(String userName){
    String message = "Someone in Danger";

    if(AppUtils.isNotEmpty(userName)){
      message = userName+" in Danger";
    }

    return message;
  }

  public static String getSafeMessage(String userName){
    String message = "Safe";

    if(AppUtils.isNotEmpty(userName)){
      message = userName+" is Safe";
    }

    return message;
  }
}
