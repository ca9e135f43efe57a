/*
 * Receives reward events from RewardsManager but ignores them: showPopup returns false without
 * showing anything, and addReward drops the amount.
 */
package com.selrotra.amanda.activities;

import com.selrotra.amanda.reward.IRewardEvents;

class RewardEventsListener implements IRewardEvents {
    final MainActivity activity;

    RewardEventsListener(MainActivity ma) {
        activity = ma;

    }

    @Override
    public boolean showPopup(String title, String message) {
        return false;
    }

    @Override
    public void addReward(int amount) {
    }
}
