/*
 * Handles the achievements button by calling the static GooglePlayGames.DisplayAchievements; the
 * click does not use the stored activity.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.gps.GooglePlayGames;

class ShowAchievementsClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowAchievementsClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        GooglePlayGames.DisplayAchievements();
    }
}
