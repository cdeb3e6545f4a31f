package com.dalriria.meet.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.dalriria.meet.R;
import com.dalriria.meet.app.BaseActivity;

/**
 * The room that HomeActivity opens: shows its name from the "channel" extra and the kind of call.
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        String channel = getIntent().getStringExtra("channel");
        boolean isVideoCall = getIntent().getBooleanExtra("isVideoCall", true);
        TextView txtRoom = findViewById(R.id.txt_room);
        txtRoom.setText("Room " + channel + (isVideoCall ? " - Video call" : " - Audio call"));
    }
}
