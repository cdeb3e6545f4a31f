/*
 * Returns the app's private preferences file named "dalriria.meet", apart from
 * UserSharedPreference's files.
 */
package com.dalriria.meet.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("dalriria.meet", Context.MODE_PRIVATE);
    }
}
