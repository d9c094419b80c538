/*
 * Every getter reads the stored JSON and parses it with Gson on each call, so no user is cached
 * and the values always reflect the last setUser. setUser writes synchronously. Several methods
 * are aliases: get for getInstance, saveUser for setUser, getUserName for getName, getUserPhone
 * for getPhone, isReferralEnabled for isSubscribed.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norlario.data.repository.local.model.UserT;

/**
 * The signed-in user, kept as JSON in its own preferences file so it survives a restart. Every
 * instance reads the same file, so a user set through one is seen by all. Screens ask for the same
 * values under several names; those are one-line forms of the same getter.
 */
public class UserSession {
    private static final String PREF_NAME = "user_session";
    private static final String KEY_USER = "user";

    private final SharedPreferences prefs;

    private UserSession(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on every call; this works because all state lives only in the
     * preferences file.
     */
    public static UserSession getInstance(Context context) {
        return new UserSession(context);
    }

    public static UserSession get(Context context) {
        return getInstance(context);
    }

    /** The signed-in user, or null when nobody is signed in. */
    public UserT getUser() {
        String json = prefs.getString(KEY_USER, null);
        // Gson maps fields by name, so a UserT field missing from older saved JSON reads back as
        // its default value.
        return json == null ? null : new Gson().fromJson(json, UserT.class);
    }

    /** Stores the user; null signs out. */
    public void setUser(UserT user) {
        // commit blocks until the write is done, so a getUser right after sees the new user;
        // putString with null removes the key, and getUser then returns null.
        prefs.edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).commit();
    }

    public void saveUser(UserT user) {
        setUser(user);
    }

    /**
     * Each getter calls getUser, so reading several fields parses the JSON once per field.
     */
    public String getUserId() {
        UserT user = getUser();
        return user == null ? null : user.getId();
    }

    public String getAccessToken() {
        UserT user = getUser();
        return user == null ? null : user.getAccessToken();
    }

    public String getFirstName() {
        UserT user = getUser();
        return user == null ? null : user.getFirstName();
    }

    public String getLastName() {
        UserT user = getUser();
        return user == null ? null : user.getLastName();
    }

    /** First and last name. */
    public String getName() {
        UserT user = getUser();
        // Null parts are joined as text, e.g. a first name "A" with no last name gives "A null".
        return user == null ? null : user.getFirstName() + " " + user.getLastName();
    }

    public String getUserName() {
        return getName();
    }

    public String getPhone() {
        UserT user = getUser();
        return user == null ? null : user.getPhone();
    }

    public String getUserPhone() {
        return getPhone();
    }

    public String getUserEmail() {
        UserT user = getUser();
        return user == null ? null : user.getEmailId();
    }

    public String getCountryCode() {
        UserT user = getUser();
        return user == null ? null : user.getCountryCode();
    }

    public String getProfileImage() {
        UserT user = getUser();
        return user == null ? null : user.getImageUrl();
    }

    /** The user's paid subscription is active, as the server last reported it. */
    public boolean isSubscribed() {
        UserT user = getUser();
        // Returns false when nobody is signed in.
        return user != null && user.isSubscriptionActive();
    }

    /** Refer-a-friend earns on subscriptions, so it is open to subscribed users. */
    public boolean isReferralEnabled() {
        return isSubscribed();
    }
}
