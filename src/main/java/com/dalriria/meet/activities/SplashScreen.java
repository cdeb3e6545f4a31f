package com.dalriria.meet.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dalriria.meet.R;
import com.dalriria.meet.app.BaseActivity;
import com.dalriria.meet.utilities.UserSharedPreference;

/**
 * The launcher. A logged-in user goes on to HomeActivity; a logged-out one stays here, as the
 * login screen is not part of this app.
 */
public class SplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (UserSharedPreference.getLoggedStatus(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}
