/*
 * Checks three helpers in Utils: hiding the soft keyboard of the focused view, reporting whether a
 * network is active, and making a six-digit record id.
 */
package com.dalriria.meet.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dalriria.meet.activities.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hideKeyboardHidesTheSoftInputOfTheFocusedView() {
        // Any activity can host the field; VideoActivity is built without extras.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        // Also set on the shadow so that the activity reports the field as its current focus.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(field, 0);
        Utils.hideKeyboard(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void internetIsAvailableOnlyWithAnActiveNetwork() {
        // Robolectric starts with an active network, so this holds by default.
        assertTrue(Utils.isInternetAvailable(context));
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(Utils.isInternetAvailable(context));
    }

    @Test
    public void recordIdHasSixDigits() {
        // Checked over many calls, because one value cannot show that every result has exactly six
        // digits.
        for (int i = 0; i < 1000; i++) {
            assertEquals(6, String.valueOf(Utils.getRecordID()).length());
        }
    }
}
