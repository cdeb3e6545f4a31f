/*
 * Saves and reads the signed-in session, remembered credentials, Twilio keys and a Mesibo token,
 * with each group in its own private preference file named by PreferencesUtility. Setters write
 * through an editor with apply(), which returns at once and writes to disk in the background.
 * Clear methods use commit(), which writes synchronously before returning. Getters return fixed
 * defaults when a key is absent, so callers test for "", 0, "--" or false rather than null.
 */
package com.dalriria.meet.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserSharedPreference {

    /**
     * Returns the default preferences file, which differs from the named files that every other
     * method in this class reads and writes.
     */
    static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    //CREATE LOGIN SESSION
    public static void setLoggedIn(Context context, String userName, int user_id, String sign_in_id,
                                   String agora_app_id, String companyId) {
        // Writes every session field in one editor so a single apply() saves them together;
        // LOGGED_IN_STATUS set to true is what getLoggedStatus later checks.
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PreferencesUtility.LOGGED_IN_STATUS, true);
        editor.putString("username", userName);
        editor.putInt("user_id", user_id);
        editor.putString("companyId", companyId);
        editor.putString(PreferencesUtility.SIGNIN_ID, sign_in_id);
        editor.putString(PreferencesUtility.AGORA_API_KEY, agora_app_id);
        editor.apply();
    }

    public static boolean getLoggedStatus(Context context){
        return context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, Context.MODE_PRIVATE).getBoolean(PreferencesUtility.LOGGED_IN_STATUS, false);
    }

    public static boolean getLoginType(Context context){
        // LOGIN_TYPE is read as a boolean, but nothing in this class writes it, so it yields false
        // unless another writer has set it.
        return context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, Context.MODE_PRIVATE).getBoolean(PreferencesUtility.LOGIN_TYPE, false);
    }

    public static String getLogginUser(Context context){
        // Reads "username" from the login file; the remember file uses the same key name but is a
        // separate file, so the two values never collide.
        return context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, Context.MODE_PRIVATE).getString("username", "--");
    }

    public static String getSignInId(Context context){
        return context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, Context.MODE_PRIVATE).getString(PreferencesUtility.SIGNIN_ID, "");
    }

    public static int getUserId(Context context) {
        // Returns 0 when no user has logged in or after clearUser.
        return context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, Context.MODE_PRIVATE).getInt("user_id", 0);
    }

    public static String getCompanyId(Context context) {
        return context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, Context.MODE_PRIVATE).getString("companyId", "");
    }

    public static void clearUser(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, Context.MODE_PRIVATE).edit();
        // Removes every key in the login file, including LOGGED_IN_STATUS, so getLoggedStatus
        // returns false afterwards.
        editor.clear();
        editor.commit();
    }

    public static void setRemember(Context context, String username, String password, boolean status){
        // The password is stored as given, and status decides what getRememberStatus reports; the
        // credentials are written even when status is false.
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesUtility.REMEMBER_PREF, Context.MODE_PRIVATE).edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.putBoolean(PreferencesUtility.REMEMBER_STATUS, status);
        editor.apply();
    }

    public static void clearRememberPref(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesUtility.REMEMBER_PREF, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * False by default, so credentials are only reported as remembered after setRemember was
     * called with true.
     */
    public static boolean getRememberStatus(Context context){
        return   context.getSharedPreferences(PreferencesUtility.REMEMBER_PREF, Context.MODE_PRIVATE).getBoolean(PreferencesUtility.REMEMBER_STATUS, false);
    }
    public static String getUsername(Context context){
        // Reads the remember file, not the login file used by getLogginUser, and returns ""
        // instead of "--" when the key is absent.
        return context.getSharedPreferences(PreferencesUtility.REMEMBER_PREF, Context.MODE_PRIVATE).getString("username", "");
    }

    public static String getPassword(Context context){
        return context.getSharedPreferences(PreferencesUtility.REMEMBER_PREF, Context.MODE_PRIVATE).getString("password", "");
    }

    public static void setTwilioKeys(Context context, String accountSID, String apiKEY, String apiSecret) {
        // All three keys go into TWILIO_PREF and are read back by getAccountId, getAPIKey and
        // getAPISecret.
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesUtility.TWILIO_PREF, Context.MODE_PRIVATE).edit();
        editor.putString("account_sid", accountSID);
        editor.putString("api_key", apiKEY);
        editor.putString("api_secret", apiSecret);
        editor.apply();
    }

    public static void clearTwilioKeys(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesUtility.TWILIO_PREF, Context.MODE_PRIVATE).edit();
        // Clears only the Twilio file; login, remember and Mesibo data stay.
        editor.clear();
        editor.commit();
    }

    public static void setMesiboToken(Context context, String mesibo_token){
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesUtility.MESIBO_PREF, Context.MODE_PRIVATE).edit();
        editor.putString("mesibo_token", mesibo_token);
        editor.apply();
    }

    public static String getMesiboToken(Context context){
        // Returns "" when no token has been saved or after clearMesibo.
        return context.getSharedPreferences(PreferencesUtility.MESIBO_PREF, Context.MODE_PRIVATE).getString("mesibo_token", "");
    }

    public static void clearMesibo(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferencesUtility.MESIBO_PREF, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static String getAccountId(Context context) {
        // Each Twilio getter returns "" until setTwilioKeys has run.
        return context.getSharedPreferences(PreferencesUtility.TWILIO_PREF, Context.MODE_PRIVATE).getString("account_sid", "");
    }

    public static String getAPIKey(Context context) {
        return context.getSharedPreferences(PreferencesUtility.TWILIO_PREF, Context.MODE_PRIVATE).getString("api_key", "");
    }

    public static String getAPISecret(Context context) {
        return context.getSharedPreferences(PreferencesUtility.TWILIO_PREF, Context.MODE_PRIVATE).getString("api_secret", "");
    }
}
