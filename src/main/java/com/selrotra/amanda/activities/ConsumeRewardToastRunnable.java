/*
 * Shows a long toast saying the reward was consumed and when the next one comes. The stored Date
 * is printed with Date.toString, which uses the default time zone.
 */
package com.selrotra.amanda.activities;

import android.widget.Toast;

import java.util.Date;

class ConsumeRewardToastRunnable implements Runnable {
    final Date date;
    final ConsumeRewardClickListener consumeRewardListener;

    ConsumeRewardToastRunnable(ConsumeRewardClickListener consumeRewardClickListener,Date nextRewardDate) {
        consumeRewardListener = consumeRewardClickListener;
        date = nextRewardDate;
    }

    @Override
    public void run() {
        Toast.makeText(consumeRewardListener.activity, "Reward consumed, Next Reward: " + date.toString(), Toast.LENGTH_LONG).show();
    }
}
