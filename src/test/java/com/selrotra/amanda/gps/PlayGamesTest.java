/*
 * Robolectric tests of the Play Games calls made from MainActivity and GooglePlayGamesActivity.
 * The Play services client they use connects only when the com.google.android.gms package is
 * installed, and it reports the result on the main looper. Each test clears the static connection
 * state first, optionally installs that package, starts an activity and idles the looper so the
 * connect result arrives. The checks cover intents and request codes started for results, the
 * Games log lines of score and achievement calls, the error dialog, and how the connection follows
 * the activity lifecycle.
 */
package com.selrotra.amanda.gps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.selrotra.amanda.R;
import com.selrotra.amanda.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    @Before
    public void resetBridge() {
        // static state outlives one test in a Robolectric run
        GooglePlayGames.client = null;
        GooglePlayGames.instance = null;
        GooglePlayGames.mResolvingError = false;
        GooglePlayGames.hasConnectionErrorBefore = false;
        GooglePlayGamesActivity.instance = null;
        // workWithoutGP starts out true. The Unity activity tests expect it to stay true without
        // Play services and to become false with them.
        GooglePlayGamesActivity.workWithoutGP = true;
    }

    private static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        // Runs the Runnables posted to the main looper, which is where connect() delivers
        // onConnected or onConnectionFailed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastGamesLog() {
        // Returns the message of the latest log entry under the Games tag. It throws an index
        // error when nothing has been logged under that tag.
        return ShadowLog.getLogsForTag("Games").get(ShadowLog.getLogsForTag("Games").size() - 1).msg;
    }

    @Test
    public void mainActivityButtonsReachPlayGames() {
        installPlayServices();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertTrue(GooglePlayGames.client.isConnected());
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btnShowAchievements).performClick();
        ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());
        // Achievements are opened with request code 254 and leaderboards with 255.
        assertEquals(254, shown.requestCode);

        activity.findViewById(R.id.btnshowLeaderboards).performClick();
        shown = shadow.getNextStartedActivityForResult();
        assertEquals("leaderboard_placeholder_id", shown.intent.getStringExtra("leaderboardId"));
        assertEquals(255, shown.requestCode);

        activity.findViewById(R.id.btnSubmitScore).performClick();
        // Score and achievement calls start no activity, so their only visible effect is the Games
        // log line carrying 1250 and the placeholder ids passed by the buttons.
        assertEquals("submitScore 1250 to leaderboard_placeholder_id", lastGamesLog());
        activity.findViewById(R.id.btnSubmitAchievement).performClick();
        assertEquals("unlock achievement_placeholder_id", lastGamesLog());
    }

    @Test
    public void mainActivityWithoutPlayServicesShowsErrorDialogOnce() {
        // No Play services package is installed here, so the connect started at set-up fails once
        // the looper idles.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        activity.findViewById(R.id.btnShowAchievements).performClick();
        activity.findViewById(R.id.btnSubmitScore).performClick();
        idle();

        // The two clicks after the failed connection add no dialog of their own, so exactly one
        // dialog is shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(179, shadowOf(activity).getNextStartedActivityForResult().requestCode); // only the permission request
    }

    @Test
    public void mainActivityConnectionFollowsVisibility() {
        installPlayServices();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(GooglePlayGames.client.isConnected());

        controller.pause().stop();
        // Stopping disconnects the client, and starting again reconnects it once the looper runs.
        assertFalse(GooglePlayGames.client.isConnected());
        controller.start();
        idle();
        assertTrue(GooglePlayGames.client.isConnected());

        GooglePlayGames.client.disconnect();
        GooglePlayGames.mResolvingError = true;
        GooglePlayGames.hasConnectionErrorBefore = true; // as after a resolution was started
        // A RESULT_OK for REQUEST_RESOLVE_ERROR must clear mResolvingError and reconnect, after
        // which score submission works again.
        shadowOf(controller.get()).callOnActivityResult(GooglePlayGames.REQUEST_RESOLVE_ERROR, Activity.RESULT_OK, null);
        idle();
        assertFalse(GooglePlayGames.mResolvingError);
        assertTrue(GooglePlayGames.client.isConnected());
        controller.get().findViewById(R.id.btnSubmitScore).performClick();
        assertEquals("submitScore 1250 to leaderboard_placeholder_id", lastGamesLog());

        // mResolvingError is set, saved into the bundle and cleared. An activity rebuilt from that
        // bundle must restore it to true.
        GooglePlayGames.mResolvingError = true;
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        GooglePlayGames.mResolvingError = false;
        Robolectric.buildActivity(MainActivity.class).setup(saved);
        assertTrue(GooglePlayGames.mResolvingError);
    }

    @Test
    public void unityActivityWithoutPlayServicesTellsTheUser() {
        Robolectric.setupActivity(GooglePlayGamesActivity.class);
        // Without Play services, the activity keeps workWithoutGP true, so the static
        // DisplayAchievements call only shows a toast.
        assertTrue(GooglePlayGamesActivity.workWithoutGP);

        GooglePlayGames.DisplayAchievements();

        assertEquals("Google Play Games Services is not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unityActivityConnectsWhileVisibleAndCallsPlayGames() {
        installPlayServices();
        ActivityController<GooglePlayGamesActivity> controller = Robolectric.buildActivity(GooglePlayGamesActivity.class).setup();
        idle();
        assertFalse(GooglePlayGamesActivity.workWithoutGP);
        assertTrue(GooglePlayGames.client.isConnected());

        GooglePlayGames.DisplayAllLeaderboards();
        ShadowActivity.IntentForResult shown = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shown.intent.getAction());
        assertEquals(255, shown.requestCode);
        // The step count comes first and the achievement id second, as the log line shows.
        GooglePlayGames.IncrementAchievement(3, "achievement_x");
        assertEquals("increment achievement_x by 3", lastGamesLog());

        controller.pause().stop();
        // Stopping the Unity activity disconnects the same static client.
        assertFalse(GooglePlayGames.client.isConnected());
    }
}
