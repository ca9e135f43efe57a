/*
 * Handles the achievement button. The achievement id comes from the string resource
 * achievement_achievement_test_1, read through the activity's resources, and is passed to
 * GooglePlayGames.UnlockAchievement.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.R;
import com.selrotra.amanda.gps.GooglePlayGames;

class SubmitAchievementClickListener implements View.OnClickListener {
    final MainActivity activity;

    SubmitAchievementClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        GooglePlayGames.UnlockAchievement(activity.getResources().getString(R.string.achievement_achievement_test_1));
    }
}
