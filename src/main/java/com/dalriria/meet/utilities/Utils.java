/*
 * Stateless helpers that hide the soft keyboard for the focused view, check for an active or
 * connecting network, and make a random six-digit id.
 */
package com.dalriria.meet.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;

public class Utils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the method does nothing.
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static boolean isInternetAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which is reported as false.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static int getRecordID(){
        // nextInt(900000) gives 0 to 899999; adding 100000 gives 100000 to 999999, so the result
        // always has six digits, though repeats are possible.
        return new Random().nextInt(900000) + 100000;
    }
}
