/*
 * Drives HomeActivity under Robolectric against the server that Backend starts, with a logged-in
 * user and both call permissions granted before each test. Each test builds the activity through
 * setup, acts on its views, idles the main looper and checks the next started activity, the latest
 * toast or the stored preferences. Checks that depend on a server answer go through Backend.await,
 * which runs the looper until the answer's effect shows.
 */
package com.dalriria.meet.activities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalriria.meet.Backend;
import com.dalriria.meet.R;
import com.dalriria.meet.utilities.PreferencesUtility;
import com.dalriria.meet.utilities.UserSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The exact flag set the tests expect on the intents that open SplashScreen or VideoActivity;
     * assertEquals compares all the flags, so one extra flag fails the test.
     */
    private static final int NEW_CLEARED_TASK = Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts the server only once per JVM; later calls find the base-URL property set and do
        // nothing.
        Backend.start();
        // This sign-in id and company id are ones the server's data knows, so logout and the
        // Twilio settings request succeed; tests that need a refusal or status 0 overwrite them.
        UserSharedPreference.setLoggedIn(context, "Alice", 1, "alice@dalriria.test", "", "1");
        // Granted by default so HomeActivity asks for nothing; the permission test denies them
        // again before it starts.
        shadowOf(context).grantPermissions(RECORD_AUDIO, CAMERA);
    }

    /**
     * setup runs create, start and resume, so whatever HomeActivity does on start, such as sending
     * requests or opening a room, has already begun when this returns.
     */
    private HomeActivity start(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private HomeActivity start() {
        return start(new Intent(context, HomeActivity.class));
    }

    /**
     * A launch intent that names a room; with both permissions granted HomeActivity passes that
     * room on to VideoActivity during setup.
     */
    private Intent roomIntent() {
        return new Intent(context, HomeActivity.class).putExtra("channel", "abcd1234").putExtra("room_type", 1);
    }

    /**
     * Idling after the click runs any work the click posted to the main looper before the test
     * looks at the result.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the click started no activity, which the bad-name test relies on;
     * getNextStartedActivity also removes the intent it returns, so each call sees only later
     * starts.
     */
    private static Intent enterRoom(HomeActivity activity, String name, int button) {
        ((EditText) activity.findViewById(R.id.edit_room)).setText(name);
        click(activity, button);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpensRoom(String channel, Intent intent) {
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(channel, intent.getStringExtra("channel"));
    }

    /**
     * Builds a real VideoActivity from the intent, so the check covers how it reads the channel
     * and isVideoCall extras, not just what the intent carries.
     */
    private static String roomShown(Intent intent) {
        VideoActivity room = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        return ((TextView) room.findViewById(R.id.txt_room)).getText().toString();
    }

    @Test
    public void greetsLoggedInUser() {
        HomeActivity activity = start();
        // The greeting is "Hi " followed by the user name stored at login.
        assertEquals("Hi Alice", ((TextView) activity.findViewById(R.id.txt_username)).getText().toString());
    }

    @Test
    public void loggedOutUserIsLoggedOutAndReturnsToSplash() throws Exception {
        // Only the status flag is cleared and the rest of the session stays, so the test shows
        // HomeActivity goes by that flag.
        context.getSharedPreferences(PreferencesUtility.LOGIN_PREF, 0).edit()
                .putBoolean(PreferencesUtility.LOGGED_IN_STATUS, false).commit();
        HomeActivity activity = start();
        // Awaited rather than read at once, as the move to SplashScreen may come only after a
        // server answer.
        Intent splash = Backend.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        assertEquals(NEW_CLEARED_TASK, splash.getFlags());
    }

    @Test
    public void createRoomOpensVideoRoomForThatName() {
        // "abcd1234" has the eight characters a room name needs.
        Intent room = enterRoom(start(), "abcd1234", R.id.btn_create_room);
        assertOpensRoom("abcd1234", room);
        assertEquals(NEW_CLEARED_TASK, room.getFlags());
        // No call type was clicked, so the room shows as a video call.
        assertEquals("Room abcd1234 - Video call", roomShown(room));
    }

    @Test
    public void joinRoomOpensTheRoom() {
        assertOpensRoom("abcd1234", enterRoom(start(), "abcd1234", R.id.btn_join_room));
    }

    @Test
    public void badRoomNamesAndNoNetworkToastAndOpenNothing() {
        HomeActivity activity = start();
        int[] buttons = {R.id.btn_create_room, R.id.btn_join_room};
        for (int button : buttons) {
            // A name made of one space gets the empty-name toast rather than the length toast, so
            // blank text counts as empty.
            assertNull(enterRoom(activity, " ", button));
            assertEquals("Enter room name", ShadowToast.getTextOfLatestToast());
            // Seven characters is refused with the length toast and opens nothing.
            assertNull(enterRoom(activity, "abcd123", button));
            assertEquals("Room name should be 8 characters", ShadowToast.getTextOfLatestToast());
        }
        // With no active network even a valid name is refused; this is the case in which
        // Utils.isInternetAvailable gives false in UtilsTest.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int button : buttons) {
            assertNull(enterRoom(activity, "abcd1234", button));
            assertEquals("Please enable internet and try again!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void chosenCallTypeOpensTheRoomAsThatCall() {
        HomeActivity activity = start();
        // The chosen call type holds for later rooms in the same activity: after audio is clicked,
        // each room opens as an audio call until video is clicked.
        click(activity, R.id.rb_audio);
        assertEquals("Room abcd1234 - Audio call", roomShown(enterRoom(activity, "abcd1234", R.id.btn_create_room)));
        click(activity, R.id.rb_video);
        assertEquals("Room abcd1234 - Video call", roomShown(enterRoom(activity, "abcd1234", R.id.btn_create_room)));
    }

    @Test
    public void logoutClearsKeysAndUserAndOpensSplashInNewTask() throws Exception {
        // Set beforehand so the test can see logout clear it.
        UserSharedPreference.setMesiboToken(context, "token");
        HomeActivity activity = start();
        // Waits for the Twilio keys fetched at start, so the later check that logout empties them
        // has something to show.
        Backend.await(() -> !UserSharedPreference.getAccountId(context).isEmpty());
        click(activity, R.id.btn_logout);
        // The keys and the token are already empty right after the click and idle, while the move
        // to SplashScreen is awaited below.
        assertEquals("", UserSharedPreference.getAccountId(context));
        assertEquals("", UserSharedPreference.getMesiboToken(context));
        Intent splash = Backend.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        assertEquals(NEW_CLEARED_TASK, splash.getFlags());
        assertFalse(UserSharedPreference.getLoggedStatus(context));
    }

    @Test
    public void logoutRefusedByServerKeepsTheUser() throws Exception {
        // A sign-in id the server's data does not know, so the logout request is refused.
        UserSharedPreference.setLoggedIn(context, "Alice", 1, "nobody@dalriria.test", "", "1");
        HomeActivity activity = start();
        click(activity, R.id.btn_logout);
        // The progress dialog closing marks that the refusal has been handled.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A refused logout keeps the user logged in and opens nothing.
        assertTrue(UserSharedPreference.getLoggedStatus(context));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void permissionsAskedOnStartDenialToastsGrantOpensRoom() {
        // Denied before start so the activity finds them missing and requests them.
        shadowOf(context).denyPermissions(RECORD_AUDIO, CAMERA);
        HomeActivity activity = start(roomIntent());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Audio and camera are asked for together in one request, in this order.
        assertArrayEquals(new String[]{RECORD_AUDIO, CAMERA}, request.requestedPermissions);
        // Drops anything started so far, so the null check below sees only what the permission
        // results start.
        shadowOf(activity).clearNextStartedActivities();

        // One grant and one denial still count as a refusal: a toast and no room.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.need_necessary_permissions), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With both granted, the room named in the launch intent opens.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertOpensRoom("abcd1234", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionsOpenTheLaunchingRoomAtOnce() {
        HomeActivity activity = start(roomIntent());
        // Nothing is requested when both permissions are already granted, and the room opens
        // during setup.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertOpensRoom("abcd1234", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void twilioSettingsOfTheCompanyAreStored() throws Exception {
        start();
        Backend.await(() -> !UserSharedPreference.getAccountId(context).isEmpty());
        // The keys the server's data holds for company 1 are stored exactly as received.
        assertEquals("AC-dalriria-0001", UserSharedPreference.getAccountId(context));
        assertEquals("SK-dalriria-0001", UserSharedPreference.getAPIKey(context));
        assertEquals("secret-dalriria-0001", UserSharedPreference.getAPISecret(context));
    }

    @Test
    public void twilioStatusZeroStoresNothing() throws Exception {
        // Company "9" is unknown to the server's data, which answers status 0 with no data object.
        UserSharedPreference.setLoggedIn(context, "Alice", 1, "alice@dalriria.test", "", "9");
        // Keys set beforehand show that a status 0 answer leaves the stored keys as they were
        // rather than clearing them.
        UserSharedPreference.setTwilioKeys(context, "kept", "kept", "kept");
        start();
        // There is no change to wait for, so the test sleeps to let the answer arrive and then
        // idles the looper to run its callback before checking.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kept", UserSharedPreference.getAccountId(context));
    }
}
