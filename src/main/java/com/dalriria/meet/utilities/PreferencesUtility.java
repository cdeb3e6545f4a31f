/*
 * Holds the preference file names and key strings that UserSharedPreference uses to keep login,
 * remember-me, Twilio and Mesibo data in separate files.
 */
package com.dalriria.meet.utilities;

public class PreferencesUtility {

    //Login Variable
    public static final String LOGIN_PREF = "login_pref";
    public static final String LOGIN_TYPE = "login_type";
    public static final String SIGNIN_ID = "signin_id";
    public static final String LOGGED_IN_STATUS = "logged_in_status";

    //Remember Variable
    public static final String REMEMBER_PREF = "remember_pref";
    public static final String REMEMBER_STATUS = "remember_status";

    //TWILIO Variable
    public static final String TWILIO_PREF = "twilio_pref";

    /**
     * Key for the Agora app id, stored inside the login file rather than in a file of its own.
     */
    public static final String AGORA_API_KEY = "agora_app_id";

    //MESIBO API
    public static final String MESIBO_PREF = "mesibo_pref";
}
