// Stand-in for the Play Games API: the screens are intents naming what they show, and scores and
// achievements are only logged (tag "Games"), not kept.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Imitates Play Games with no connection: screen methods return bare intents, and every client
 * argument is ignored.
 */
public final class Games {
    public static final String API = "Games.API";
    private static final String TAG = "Games";

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        /**
         * Only logs; unlike Play Games, no progress is recorded.
         */
        public static void increment(GoogleApiClient client, String achievementId, int amount) {
            Log.d(TAG, "increment " + achievementId + " by " + amount);
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            Log.d(TAG, "unlock " + achievementId);
        }
    }

    public static final class Leaderboards {
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.d(TAG, "submitScore " + score + " to " + leaderboardId);
        }
    }
}
