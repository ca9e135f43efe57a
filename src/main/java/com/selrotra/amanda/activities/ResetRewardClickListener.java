/*
 * Handles the reset button. RewardsManager resets the reward and returns the next reward time,
 * which is wrapped in a Date as epoch milliseconds and shown by a toast posted to the UI thread.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.reward.RewardsManager;

import java.util.Date;

class ResetRewardClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResetRewardClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        long nextTime = RewardsManager.ResetReward(activity, false);
        final Date date = new Date(nextTime);

        activity.runOnUiThread(new ResetRewardToastRunnable(this,date));
    }
}
