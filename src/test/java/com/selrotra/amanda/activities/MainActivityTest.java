/*
 * Robolectric tests that start MainActivity, click its buttons and check what results: started
 * intents, toasts, content inserts, files, the scheduled alarm and default shared preferences.
 * start() builds the activity and drains the permission request, so click() and clickChooser() see
 * only what a button starts. The reward tests overwrite NEXT_REWARD_TIME with commit() to make a
 * reward due or not due before clicking.
 */
package com.selrotra.amanda.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import com.selrotra.amanda.R;
import com.selrotra.amanda.reward.RewardNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final long HOUR = 3600 * 1000L;

    private MainActivity activity;

    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Drained here so that the next getNextStartedActivity returns the intent started by a
        // button rather than this request.
        shadowOf(activity).getNextStartedActivity(); // the permission request
    }

    /**
     * Returns null when the click starts no activity; several tests assert this to show that
     * nothing was launched.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks that the started intent is a chooser with the expected title, then returns the intent
     * it wraps in EXTRA_INTENT.
     */
    private Intent clickChooser(int id, String title) {
        Intent chooser = click(id);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void startShowsLabelsAsksPermissionAndSetsUpRewards() {
        start();

        // The label must be the method name followed by a timestamp made only of digits and
        // underscores.
        assertTrue(((TextView) activity.findViewById(R.id.fecha)).getText().toString().matches("GetDateInFileNameFriendly\\(\\) : [0-9_]+"));
        assertEquals("sdPath : " + Environment.getExternalStorageDirectory().getAbsolutePath(),
                ((TextView) activity.findViewById(R.id.sdPath)).getText().toString());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowToast.getLatestToast());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm repeats every 55 minutes: 55 * 60 * 1000 = 3,300,000 ms.
        assertEquals(55 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(RewardNotification.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Besides scheduling the alarm, start-up sends a broadcast directly to RewardNotification,
        // and it is the first broadcast recorded.
        assertEquals(RewardNotification.class.getName(),
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getComponent().getClassName());
        // The 0 fallback would only appear if start-up stored nothing, so reading 4 proves the
        // activity wrote the setting.
        assertEquals(4, prefs().getInt("hoursBetweenRewards", 0));
    }

    @Test
    public void permissionRefusedBeforeShowsRationaleAndAsksAgain() {
        // The rationale flag is set before start so the activity takes the explain-first path: it
        // shows the toast and still records a permission request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        start();

        assertEquals("Please grant the permission", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rateAppOpensStorePage() {
        start();
        Intent intent = click(R.id.btnRate);

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The id in the store URL is the app's own package name, taken from getPackageName.
        assertEquals("market://details?id=com.selrotra.amanda", intent.getDataString());
    }

    @Test
    public void shareTextOpensChooser() {
        start();
        Intent send = clickChooser(R.id.btnShareText, "Selecciona donde copartirlo");

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Texto", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareScreenshotSendsGalleryImageThroughChooser() {
        start();
        Intent send = clickChooser(R.id.btnShareScreenshot, "Titulo");

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Titulo", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Esto fue compartido desde amanda", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme shows that the image was passed as a MediaStore Uri rather than as a
        // file path.
        assertEquals("content", image.getScheme());
    }

    @Test
    public void screenshotLandsInGallery() {
        start();
        // Saving to the gallery starts no activity, so click returns null; the only effect checked
        // is the insert into the external images table.
        assertNull(click(R.id.btnScreenToGallery));

        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void shareOnInstagramOnlyWhenInstalled() {
        start();
        // Without the package, the share stops at the toast, and the empty insert list shows that
        // nothing reached the gallery.
        assertNull(click(R.id.btnShareInstagram));
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // After a PackageInfo with Instagram's package name is installed, the same click yields an
        // intent bound to that package.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        Intent send = click(R.id.btnShareInstagram);

        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void saveScreenshotWritesPngUnderExternalPath() throws Exception {
        start();
        click(R.id.btnSaveScreenFromUnity);

        // The test expects exactly one file in the storage root, so nothing else may write there
        // during it.
        File[] saved = Environment.getExternalStorageDirectory().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Amanda_Screenshot_[0-9_]+\\.png"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG.
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
    }

    @Test
    public void sendEmailOpensMailChooser() {
        start();
        Intent mail = clickChooser(R.id.btnSendEmail, "Send email");

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:someone@mail.example", mail.getDataString());
        assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("body", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nextRewardShowsStoredTime() {
        start();
        click(R.id.btnGetNextReward);

        // The toast formats the stored time with Date.toString, so the expected text is built the
        // same way from the preference.
        assertEquals("Next Reward: " + new Date(prefs().getLong("NEXT_REWARD_TIME", 0)), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consumeRewardOnlyWhenDue() {
        start();
        // Right after start the stored reward time lies in the future, so consuming is refused and
        // the time stays unchanged.
        long next = prefs().getLong("NEXT_REWARD_TIME", 0);
        click(R.id.btnConsumeReward);
        assertEquals("No se puede consumir el reward porque no esta habilidado", ShadowToast.getTextOfLatestToast());
        assertEquals(next, prefs().getLong("NEXT_REWARD_TIME", 0));

        // One second in the past makes the reward due. commit() writes synchronously, so the click
        // sees the new value.
        prefs().edit().putLong("NEXT_REWARD_TIME", System.currentTimeMillis() - 1000).commit();
        long before = System.currentTimeMillis();
        click(R.id.btnConsumeReward);
        next = prefs().getLong("NEXT_REWARD_TIME", 0);

        // The new time must be 4 hours after the click: no earlier than the clock read before it
        // plus 4 hours, and no later than the clock read after it plus 4 hours.
        assertTrue(next >= before + 4 * HOUR && next <= System.currentTimeMillis() + 4 * HOUR);
        assertEquals("Reward consumed, Next Reward: " + new Date(next), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetRewardStartsNewWait() {
        start();
        prefs().edit().putLong("NEXT_REWARD_TIME", 0).commit();
        long before = System.currentTimeMillis();
        click(R.id.btnResetReward);
        long next = prefs().getLong("NEXT_REWARD_TIME", 0);

        // Starting from a stored 0, reset must still move the next reward to at least 4 hours
        // after the click.
        assertTrue(next >= before + 4 * HOUR);
        assertEquals("Reward reset, next Reward: " + new Date(next), ShadowToast.getTextOfLatestToast());
    }
}
