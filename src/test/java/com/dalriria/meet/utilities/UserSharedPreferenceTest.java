/*
 * Checks that UserSharedPreference keeps three groups of values that are cleared apart: the login
 * session, the remember-me credentials, and the Twilio keys together with the Mesibo token. Each
 * test writes values, clears one group and then reads back that group's defaults and the other
 * groups' values.
 */
package com.dalriria.meet.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSharedPreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginSessionIsStoredAndCleared() {
        UserSharedPreference.setLoggedIn(context, "Alice", 7, "alice@dalriria.test", "agora", "3");
        assertTrue(UserSharedPreference.getLoggedStatus(context));
        // getLogginUser gives the name passed first to setLoggedIn.
        assertEquals("Alice", UserSharedPreference.getLogginUser(context));
        assertEquals(7, UserSharedPreference.getUserId(context));
        assertEquals("alice@dalriria.test", UserSharedPreference.getSignInId(context));
        // The company id is stored and returned as a string.
        assertEquals("3", UserSharedPreference.getCompanyId(context));
        UserSharedPreference.clearUser(context);
        assertFalse(UserSharedPreference.getLoggedStatus(context));
        // After clearUser the user name reads back as "--" while the sign-in id reads back as "".
        assertEquals("--", UserSharedPreference.getLogginUser(context));
        assertEquals("", UserSharedPreference.getSignInId(context));
    }

    @Test
    public void rememberMeKeepsItsOwnUsernameApartFromTheSession() {
        // The remember-me username differs from the session name, so the test can tell which of
        // the two is read back.
        UserSharedPreference.setRemember(context, "alice", "secret", true);
        UserSharedPreference.setLoggedIn(context, "Alice", 7, "alice@dalriria.test", "", "3");
        UserSharedPreference.clearUser(context);
        assertTrue(UserSharedPreference.getRememberStatus(context));
        // clearUser leaves the remember-me credentials in place.
        assertEquals("alice", UserSharedPreference.getUsername(context));
        assertEquals("secret", UserSharedPreference.getPassword(context));
        UserSharedPreference.clearRememberPref(context);
        assertFalse(UserSharedPreference.getRememberStatus(context));
        assertEquals("", UserSharedPreference.getUsername(context));
    }

    @Test
    public void twilioKeysAndMesiboTokenAreStoredAndClearedApart() {
        UserSharedPreference.setTwilioKeys(context, "AC1", "SK1", "S1");
        UserSharedPreference.setMesiboToken(context, "token");
        // clearMesibo empties only the token, and the Twilio account id survives it.
        UserSharedPreference.clearMesibo(context);
        assertEquals("", UserSharedPreference.getMesiboToken(context));
        assertEquals("AC1", UserSharedPreference.getAccountId(context));
        UserSharedPreference.setMesiboToken(context, "token");
        // clearTwilioKeys empties the keys but keeps the token set again just before it.
        UserSharedPreference.clearTwilioKeys(context);
        assertEquals("", UserSharedPreference.getAPIKey(context));
        assertEquals("", UserSharedPreference.getAPISecret(context));
        assertEquals("token", UserSharedPreference.getMesiboToken(context));
    }
}
