/*
 * Home screen where a logged-in user types an 8-character room name and opens VideoActivity as a
 * video or audio call, chosen by the radio buttons. onCreate reads the room name, room type and
 * remote user id from the launching intent, then checks microphone and camera permissions, and
 * then starts getTwilioSettings, which stores the returned account id, key and secret in shared
 * preferences. Once permissions are granted, checkPermission or onRequestPermissionsResult opens
 * the room at once when the intent carried a non-empty channel with room_type 1. Logout, and any
 * start while not logged in, call the logout endpoint. On success they clear the stored user and
 * restart at SplashScreen in a fresh task.
 */
package com.dalriria.meet.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalriria.meet.R;
import com.dalriria.meet.api.APIClient;
import com.dalriria.meet.app.BaseActivity;
import com.dalriria.meet.utilities.UserSharedPreference;
import com.dalriria.meet.utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.edit_room)
    EditText etEnterRoomName;

    @BindView(R.id.btn_create_room)
    Button btnCreateRoom;

    @BindView(R.id.btn_logout)
    Button btnLogout;

    @BindView(R.id.txt_username)
    TextView txtUsername;

    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.rb_audio)
    RadioButton rbAudio;

    /**
     * 1 << 4 is 16; onRequestPermissionsResult ignores results carrying any other request code.
     */
    private static final int PERMISSION_REQ_CODE = 1 << 4;
    /**
     * Read by create, join, both permission paths and openVideoCallRoom; onCreate sets it to ""
     * when the intent has none, so later trim() calls never see null.
     */
    String channel;
    String remoteUserId;
    /**
     * Static, so the id stored in onCreate can be read through the class without a HomeActivity
     * instance.
     */
    public static int userId;

    private String[] PERMISSIONS = {

            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Stays -1 when the intent has no "room_type"; only the value 1 makes the permission paths
     * open the room by themselves.
     */
    int callType = -1;
    boolean isBroadcaster = false;
    /**
     * Starts as video; onRadioButtonClicked can change it, and openVideoCallRoom sends it as the
     * "isVideoCall" extra.
     */
    boolean isVideoCall = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // When not logged in, logoutUser only sends a request, so onCreate still goes on to read
        // the intent and check permissions.
        if (UserSharedPreference.getLoggedStatus(this)) {
            String user = UserSharedPreference.getLogginUser(this);
            txtUsername.setText("Hi " + user);
        } else {
            logoutUser(UserSharedPreference.getLoginType(this));
        }

        channel = getIntent().getStringExtra("channel");
        callType = getIntent().getIntExtra("room_type", -1);
        userId = UserSharedPreference.getUserId(this);
        remoteUserId = getIntent().getStringExtra("REMOTE_USER_ID");
        // A channel from the intent is shown in the room field, so the user can create or join it
        // without typing.
        if (channel != null && !channel.isEmpty()) {
            etEnterRoomName.setText(channel);
        } else {
            channel = "";
        }

        Utils.hideKeyboard(this);
        // Must come after channel is set above, because checkPermission calls channel.trim().
        checkPermission();

        // Runs asynchronously and only writes preferences; nothing on this screen waits for it.
        getTwilioSettings();
    }

    /**
     * Only a button that is now checked changes isVideoCall; any other view id leaves the choice
     * as it was.
     */
    public void onRadioButtonClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.rb_video:
                if (checked) isVideoCall = true;
                break;
            case R.id.rb_audio:
                if (checked) isVideoCall = false;
                break;
        }
    }

    /**
     * Tries connectivity first, then the trimmed length: " abcd1234 " trims to 8 characters and
     * opens the room, while "abc" only shows a toast.
     */
    @OnClick(R.id.btn_create_room)
    public void createRoom() {
        if (!Utils.isInternetAvailable(this)) {
            Toast.makeText(this, "Please enable internet and try again!", Toast.LENGTH_SHORT).show();
            return;
        }
        channel = etEnterRoomName.getText().toString().trim();
        if (channel.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter room name", Toast.LENGTH_SHORT).show();
        } else {
            // The emptiness test here always passes, because the outer branch already ruled out an
            // empty name; only the length decides.
            if (!channel.trim().isEmpty() && channel.trim().length() != 8)
                Toast.makeText(getApplicationContext(), "Room name should be 8 characters", Toast.LENGTH_SHORT).show();
            else {
                openVideoCallRoom();
            }
        }
    }

    /**
     * Uses the same checks and the same openVideoCallRoom call as createRoom, so the intent sent
     * for a join matches the one sent for a create.
     */
    @OnClick(R.id.btn_join_room)
    public void joinRoom() {
        if (!Utils.isInternetAvailable(this)) {
            Toast.makeText(this, "Please enable internet and try again!", Toast.LENGTH_SHORT).show();
            return;
        }
        channel = etEnterRoomName.getText().toString().trim();
        if (channel.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter room name", Toast.LENGTH_SHORT).show();
        } else {
            if (!channel.trim().isEmpty() && channel.trim().length() != 8)
                Toast.makeText(getApplicationContext(), "Room name should be 8 characters", Toast.LENGTH_SHORT).show();
            else openVideoCallRoom();
        }
    }

    @OnClick(R.id.btn_logout)
    public void logout() {
        // Read before the Twilio and Mesibo keys are cleared, then handed to logoutUser.
        boolean loginType = UserSharedPreference.getLoginType(this);
        UserSharedPreference.clearTwilioKeys(this);
        UserSharedPreference.clearMesibo(this);
        logoutUser(loginType);
    }

    /**
     * Sends the stored sign-in id. Only a successful HTTP response clears the user and starts
     * SplashScreen, and its task flags drop this screen from the back stack. A failed response or
     * a network failure only hides the progress dialog, so the user stays here.
     */
    private void logoutUser(boolean loginType) {
        showProgressDialog();
        String email = UserSharedPreference.getSignInId(this);
        Map<String, String> params = new HashMap<>();
        params.put("sign_in_id", email);

        APIClient.getInstance().logoutUser(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    UserSharedPreference.clearUser(HomeActivity.this);
                    Intent intent = new Intent(HomeActivity.this, SplashScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * If any permission is missing, both are requested and the room decision waits for
     * onRequestPermissionsResult. If all are held, room_type 0 with a remote user id returns
     * without opening, room_type 1 with a channel opens the room, and any other case does nothing.
     */
    private void checkPermission() {
        boolean granted = true;
        for (String per : PERMISSIONS) {
            if (!permissionGranted(per)) {
                granted = false;
                break;
            }
        }
        if (granted) {
            if (!channel.trim().isEmpty()) {
                if ((callType == 0 && !channel.isEmpty() && remoteUserId != null && !remoteUserId.isEmpty()))
                    return;
                if (callType == 1 && !channel.isEmpty()) openVideoCallRoom();
            }
        } else {
            requestPermissions();
        }
    }

    private boolean permissionGranted(String perm) {
        return ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQ_CODE);
    }

    /**
     * Grants count only if every result is PERMISSION_GRANTED, and the loop stops at the first
     * refusal. An empty grantResults array leaves granted true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQ_CODE) {
            boolean granted = true;
            for (int result : grantResults) {
                granted = (result == PackageManager.PERMISSION_GRANTED);
                if (!granted) break;
            }

            if (granted) {
                if (!channel.trim().isEmpty()) {
                    // Unlike checkPermission, there is no room_type 0 branch here; only room_type
                    // 1 with a non-empty channel opens the room.
                    if (callType == 1 && !channel.isEmpty()) openVideoCallRoom();
                }
            } else {
                toastNeedPermissions();
            }
        }
    }

    private void toastNeedPermissions() {
        Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the stored company id. The keys are written only for an HTTP success whose status is
     * 1; any other answer or a failure leaves the stored keys unchanged.
     */
    private void getTwilioSettings() {
        String companyId = UserSharedPreference.getCompanyId(this);
        Map<String, String> params = new HashMap<>();
        params.put("company_id", companyId);

        APIClient.getInstance().getTwilioSettings(params).enqueue(new Callback<StatusModel>() {
            @Override
            public void onResponse(Call<StatusModel> call, Response<StatusModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        StatusModel.Data data = response.body().getData();
                        UserSharedPreference.setTwilioKeys(HomeActivity.this,
                                data.getAccountId(),
                                data.getApiKey(),
                                data.getApiSecret());
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusModel> call, Throwable t) {

            }
        });
    }

    private void openVideoCallRoom() {
        Intent i = new Intent(HomeActivity.this, VideoActivity.class);
        i.putExtra("channel", channel);
        i.putExtra("isVideoCall", isVideoCall);
        // The new task cleared of other activities means HomeActivity is not left beneath
        // VideoActivity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
