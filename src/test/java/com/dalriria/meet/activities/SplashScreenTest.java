/*
 * Checks SplashScreen's single decision under Robolectric: with no stored login it stays open and
 * starts nothing, and with a stored login it starts HomeActivity and finishes. Robolectric gives
 * each test fresh preferences, so the first test sees the logged-out default.
 */
package com.dalriria.meet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.dalriria.meet.utilities.UserSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loggedOutUserStaysOnSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInUserGoesOnToHome() {
        // Only the login status decides the outcome here; the other values just fill the call.
        UserSharedPreference.setLoggedIn(context, "Alice", 1, "alice@dalriria.test", "", "1");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
