/*
 * Hosts a test screen where each button gets a small listener object that holds this activity, and
 * ties the activity lifecycle to the shared Play Games and rewards helpers. onCreate sets the
 * layout, initializes RewardsManager with a RewardEventsListener, restores the error-resolution
 * flag and wires the buttons. onStart initializes and connects the Play Games client, and onStop
 * disconnects it. The static flag GooglePlayGames.mResolvingError is the state shared across these
 * callbacks: onSaveInstanceState saves it, onCreate restores it and onActivityResult clears it.
 */
package com.selrotra.amanda.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.selrotra.amanda.R;
import com.selrotra.amanda.gps.GooglePlayGames;
import com.selrotra.amanda.gps.GooglePlayGamesActivity;
import com.selrotra.amanda.permissions.PermissionManager;
import com.selrotra.amanda.reward.RewardsManager;
import com.selrotra.amanda.share.Utils;

public class MainActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {

        // The result of a Play Games error resolution; the flag is cleared first so a failed or
        // cancelled resolution still allows a later attempt.
        if (requestCode == GooglePlayGames.REQUEST_RESOLVE_ERROR) {
            GooglePlayGames.mResolvingError = false;
            // Only a successful resolution triggers a reconnect; a cancelled one just leaves the
            // flag cleared until the next onStart connects again.
            if (responseCode == RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (!GooglePlayGames.client.isConnecting() && !GooglePlayGames.client.isConnected()) {
                    GooglePlayGames.client.connect();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null and the setText and setOnClickListener calls fail.
        setContentView(R.layout.activity_main);

        // RewardsManager is initialized here, before any reward button can be clicked and before
        // onResume calls RewardsManager.onResume, and it keeps the events listener that ignores
        // its callbacks.
        RewardsManager.init(this,true,new RewardEventsListener(this));

        // The key read below is the one written in onSaveInstanceState; on a fresh start the
        // bundle is null, so the flag starts as false.
        Log.d("MainActivity", "!! onCreate called");
        //Restore the state after the activity was destroyed for some reason
        GooglePlayGames.mResolvingError = savedInstanceState != null
                && savedInstanceState.getBoolean("resolving_error", false);
        // This activity builds its own client in onStart, so the bridge works through it; without
        // Play services the failed connection shows the error dialog.
        GooglePlayGamesActivity.workWithoutGP = false;
        // The write-external permission is requested at creation, before the screenshot and
        // sharing buttons are wired.
        PermissionManager.AskForWriteExternalPermission(this);
        // These two labels only display the values returned by Utils, as a quick check of the date
        // format and the external path.
        TextView fecha = (TextView)findViewById(R.id.fecha);
        fecha.setText("GetDateInFileNameFriendly() : " + Utils.GetDateInFileNameFriendly());
        TextView sdPath = (TextView)findViewById(R.id.sdPath);
        sdPath.setText("sdPath : " + Utils.GetExternalSDPath());
        // Each listener gets this activity and later uses it as the context for its Utils,
        // SimpleShare, RewardsManager or Play Games call.
        final Button rateApp = (Button) findViewById(R.id.btnRate);
        rateApp.setOnClickListener(new RateAppClickListener(this));
        final Button shareText = (Button) findViewById(R.id.btnShareText);
        shareText.setOnClickListener(new ShareTextClickListener(this));
        final Button shareScreenshot = (Button) findViewById(R.id.btnShareScreenshot);
        shareScreenshot.setOnClickListener(new ShareScreenshotClickListener(this));
        final Button screenshotToGallery = (Button) findViewById(R.id.btnScreenToGallery);
        screenshotToGallery.setOnClickListener(new ScreenToGalleryClickListener(this));
        final Button shareInstagram = (Button) findViewById(R.id.btnShareInstagram);
        shareInstagram.setOnClickListener(new ShareInstagramClickListener(this));
        final Button saveScreenshotFromUnity = (Button) findViewById(R.id.btnSaveScreenFromUnity);
        saveScreenshotFromUnity.setOnClickListener(new SaveScreenshotClickListener(this));
        final Button btnGetNextReward = (Button) findViewById(R.id.btnGetNextReward);
        btnGetNextReward.setOnClickListener(new NextRewardClickListener(this));
        final Button btnConsumeReward = (Button) findViewById(R.id.btnConsumeReward);
        btnConsumeReward.setOnClickListener(new ConsumeRewardClickListener(this));
        final Button btnResetReward = (Button) findViewById(R.id.btnResetReward);
        btnResetReward.setOnClickListener(new ResetRewardClickListener(this));
        final Button btnSubmitScore = (Button) findViewById(R.id.btnSubmitScore);
        btnSubmitScore.setOnClickListener(new SubmitScoreClickListener(this));
        final Button btnshowLeaderboards = (Button) findViewById(R.id.btnshowLeaderboards);
        btnshowLeaderboards.setOnClickListener(new ShowLeaderboardClickListener(this));
        final Button btnShowAchievements = (Button) findViewById(R.id.btnShowAchievements);
        btnShowAchievements.setOnClickListener(new ShowAchievementsClickListener(this));
        final Button btnSubmitAchievement = (Button) findViewById(R.id.btnSubmitAchievement);
        btnSubmitAchievement.setOnClickListener(new SubmitAchievementClickListener(this));
        final Button btnSendEmail = (Button) findViewById(R.id.btnSendEmail);
        btnSendEmail.setOnClickListener(new SendEmailClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so RewardsManager sees the activity as resumed each time it
        // returns to the foreground.
        RewardsManager.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key onCreate reads, so a resolution still in progress survives
        // rotation or recreation and is not started twice.
        outState.putBoolean("resolving_error", GooglePlayGames.mResolvingError);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("GooglePlayGamesActivity", "onStart");
        // initialize runs before connect on every start, so connect works on the client set up for
        // this activity.
        GooglePlayGames.initialize(this);
        GooglePlayGames.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("GooglePlayGamesActivity", "onStop");
        // Pairs with the connect in onStart, so the Play Games connection lasts only while the
        // activity is visible.
        GooglePlayGames.disconnect();
    }
}
