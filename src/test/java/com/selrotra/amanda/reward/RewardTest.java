/*
 * Robolectric tests of the reward notification flow: RewardsManager set-up as a game script does
 * it, ServiceReward's decision whether to show, the posted notification, opening the game from it,
 * boot rescheduling and auto-consume. Tests write reward state straight into default shared
 * preferences through makeDue, then call init, the service or onResume. The recorder listener logs
 * IRewardEvents callbacks as strings in events for comparison. Reward windows are given relative
 * to the hour read at set-up.
 */
package com.selrotra.amanda.reward;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.selrotra.amanda.gps.GooglePlayGamesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final List<String> events = new ArrayList<>();
    /**
     * Records each callback as text and reports the popup as shown by returning true.
     */
    private final IRewardEvents recorder = new IRewardEvents() {
        @Override
        public boolean showPopup(String title, String message) {
            events.add(title + ": " + message);
            return true;
        }

        @Override
        public void addReward(int reward) {
            events.add("coins " + reward);
        }
    };
    private int hour;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the task runs on the calling thread
        Time now = new Time();
        now.setToNow();
        // Hour of day at set-up; windows such as hour - 1 to hour + 1 are meant to contain the
        // current time.
        hour = now.hour;
    }

    /** Game-script set-up: a window around the test's own hour, 50 coins, 2 tries. */
    private Activity init(boolean instant, IRewardEvents listener, int from, int to, int hoursBetween, int autoConsume) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The tests bear out three of these values: coins handed to the game are capped at 100,
        // two notifications show without the game being opened, and none shows once the last
        // reward was taken 31 days ago.
        RewardsManager.init(activity, instant, listener, "Collect {0} coins", "preview", "Reward time", "gems",
                "You won {0} {1}", "Great", "Well done", from, to, 100, 10, true, false,
                hoursBetween, 2, 7, 30, autoConsume);
        return activity;
    }

    private void makeDue() {
        long now = System.currentTimeMillis();
        // Makes a reward due. The next time is set one second in the past, no notification has
        // been shown, the last take and the last reset are both now, and the without-open counter
        // is 0. commit() writes synchronously.
        prefs.edit().putLong("NEXT_REWARD_TIME", now - 1000).putLong("LAST_REWARD_NOTI_SHOWED", 0)
                .putLong("LAST_REWARD_TAKED", now).putLong("LAST_REWARD_RESET", now)
                .putInt("REWARD_SHOW_TIMES_WITHOUT_OPEN", 0).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows() {
        // Builds the service without creating it and asks directly whether the current preferences
        // would show a notification. A call that shows also counts toward the two tries, which
        // notificationRules relies on.
        return Robolectric.buildService(ServiceReward.class).get().buildRewardInfo(app).show;
    }

    @Test
    public void instantBroadcastPostsNotificationThatLaunchesGame() {
        makeDue();
        // The reward is made due before init because, with instant set, init sends the broadcast
        // at once; idling delivers it, and that starts ServiceReward.
        init(true, null, hour - 1, hour + 1, 0, 0);
        idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ServiceReward.class.getName(), start.getComponent().getClassName());

        // Running the start command makes the service post the notification under id 11.
        Robolectric.buildService(ServiceReward.class, start).create().startCommand(0, 1);
        idle();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
        assertEquals("Reward time", shadowOf(notification).getContentTitle());
        String text = shadowOf(notification).getContentText().toString();
        assertTrue(text, text.matches("Collect \\d+ coins"));
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(launch.getBooleanExtra("openfromreward", false));
        // The coins in the text equal the coinsEarned extra of the launch intent, so the game
        // receives the amount the user saw.
        assertEquals(text, "Collect " + launch.getIntExtra("coinsEarned", -1) + " coins");
        assertEquals(1, prefs.getInt("REWARD_SHOW_TIMES_WITHOUT_OPEN", 0));
    }

    @Test
    public void notificationRules() {
        Activity activity = init(false, null, hour - 1, hour + 1, 0, 0);
        makeDue();
        assertTrue(shows());

        makeDue();
        // Switching notifications off hides even a due reward. They are switched back on so each
        // later case tests a single rule.
        RewardsManager.setShowNotification(app, false);
        assertFalse(shows());
        RewardsManager.setShowNotification(app, true);

        prefs.edit().putLong("NEXT_REWARD_TIME", System.currentTimeMillis() + DAY).commit();
        assertFalse(shows());

        makeDue();
        // A last take 31 days ago suppresses the notification even though a reward is due.
        prefs.edit().putLong("LAST_REWARD_TAKED", System.currentTimeMillis() - 31 * DAY).commit();
        assertFalse(shows());

        makeDue();
        assertTrue(shows());
        assertTrue(shows());
        assertFalse(shows()); // two tries without opening the game
        RewardsManager.onResume(activity);
        makeDue();
        assertTrue(shows());

        // A window that starts after the current hour keeps a due reward hidden.
        init(false, null, hour + 1, hour + 2, 0, 0);
        makeDue();
        assertFalse(shows());
    }

    @Test
    public void bootSetsAlarmAgain() {
        // The boot broadcast alone, with no init, schedules the alarm aimed at RewardNotification.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(RewardNotification.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void openingFromNotificationHandsClampedCoinsToGame() {
        init(false, recorder, 9, 22, 4, 0);
        makeDue();
        Intent launch = new Intent(app, GooglePlayGamesActivity.class)
                .putExtra("openfromreward", true).putExtra("coinsEarned", 500);
        // The 500 requested coins arrive as 100. Because the recorder's showPopup returns true, no
        // AlertDialog is shown.
        GooglePlayGamesActivity game = Robolectric.buildActivity(GooglePlayGamesActivity.class, launch).setup().get();

        assertEquals("[coins 100, Well done: You won 100 gems]", events.toString());
        assertTrue(RewardsManager.GameOpenFromRewardNotification(game));
        assertTrue(RewardsManager.isRewardEnabled(app)); // not auto-consumed: the game consumes it
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A negative coinsEarned reads as 0, and an intent without openfromreward does not count
        // as opened from the notification.
        game.setIntent(new Intent().putExtra("coinsEarned", -5));
        assertEquals(0, RewardsManager.GetCoinsEarned(game));
        assertFalse(RewardsManager.GameOpenFromRewardNotification(game));
    }

    @Test
    public void autoConsumeCreditsAndShowsRewardThenMovesNextReward() {
        Activity activity = init(false, recorder, 9, 22, 2, 1);
        assertEquals("[]", events.toString()); // first run: nothing is due yet
        makeDue();
        long before = System.currentTimeMillis();
        RewardsManager.onResume(activity);
        // With auto-consume, onResume credits 0 coins in this case and moves the next reward at
        // least hoursBetween, which is 2 hours, ahead.
        assertEquals("[coins 0, Well done: You won 0 gems]", events.toString());
        assertTrue(RewardsManager.GetTimeNextReward(activity, false) >= before + TimeUnit.HOURS.toMillis(2));

        makeDue();
        // With no listener, the same due reward appears as an AlertDialog, and auto-consume leaves
        // the reward disabled.
        init(false, null, 9, 22, 2, 1);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Great", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("You won 0 gems", shadowOf(dialog).getMessage().toString());
        assertFalse(RewardsManager.isRewardEnabled(app));
    }
}
