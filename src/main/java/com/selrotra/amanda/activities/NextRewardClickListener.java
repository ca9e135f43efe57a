/*
 * Handles the next-reward button. It asks RewardsManager for the next reward time and posts a
 * toast that shows it.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.reward.RewardsManager;

import java.util.Date;

class NextRewardClickListener implements View.OnClickListener {
    final MainActivity activity;

    NextRewardClickListener(MainActivity ma) {
        activity = ma;

    }

    @Override
    public void onClick(View v) {
        long nextTime = RewardsManager.GetTimeNextReward(activity, false);
        // The returned value is wrapped in a Date as epoch milliseconds with no special case for
        // any return value.
        final Date date = new Date(nextTime);
        activity.runOnUiThread(new NextRewardToastRunnable(this,date));
    }
}
