/*
 * Handles the leaderboard button. The leaderboard id is read from the string resource
 * leaderboard_sprint_100_leaderboards through the activity and passed to
 * GooglePlayGames.DisplayLeaderboard.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.R;
import com.selrotra.amanda.gps.GooglePlayGames;

class ShowLeaderboardClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowLeaderboardClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        GooglePlayGames.DisplayLeaderboard(activity.getResources().getString(R.string.leaderboard_sprint_100_leaderboards));
    }
}
