/*
 * Handles the submit-score button. A fixed score of 1250 goes to
 * GooglePlayGames.SubmitScoreToLeaderboard for the leaderboard whose id comes from the same string
 * resource the leaderboard button reads.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.R;
import com.selrotra.amanda.gps.GooglePlayGames;

class SubmitScoreClickListener implements View.OnClickListener {
    final MainActivity activity;

    SubmitScoreClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        GooglePlayGames.SubmitScoreToLeaderboard(1250,
                activity.getResources().getString(R.string.leaderboard_sprint_100_leaderboards));
    }
}
