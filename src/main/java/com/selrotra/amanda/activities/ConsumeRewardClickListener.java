/*
 * Handles the consume-reward button. It asks RewardsManager to consume the reward, then shows a
 * toast with either the failure message or the time of the next reward.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.reward.RewardsManager;

import java.util.Date;

class ConsumeRewardClickListener implements View.OnClickListener {
    final MainActivity activity;

    ConsumeRewardClickListener(MainActivity ma) {
        activity = ma;

    }

    @Override
    public void onClick(View v) {
        long nextTime = RewardsManager.ConsumeReward(activity, false);
        // A return of -1 marks a refused consume; any other value is read as epoch milliseconds,
        // so 0 would show the 1970 epoch.
        if(nextTime == -1){
            activity.runOnUiThread(new ConsumeRewardFailToastRunnable(this));
        }else{
            final Date date = new Date(nextTime);
            activity.runOnUiThread(new ConsumeRewardToastRunnable(this,date));
        }
    }
}
