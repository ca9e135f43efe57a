/*
 * Shows a long toast with the next reward time, taking the activity from the listener that posted
 * it and printing the Date with toString in the default time zone.
 */
package com.selrotra.amanda.activities;

import android.widget.Toast;

import java.util.Date;

class NextRewardToastRunnable implements Runnable {
    final Date date;
    final NextRewardClickListener nextRewardListener;

    NextRewardToastRunnable(NextRewardClickListener nextRewardClickListener,Date nextRewardDate) {
        nextRewardListener = nextRewardClickListener;
        date = nextRewardDate;
    }

    @Override
    public void run() {
        Toast.makeText(nextRewardListener.activity, "Next Reward: " + date.toString(), Toast.LENGTH_LONG).show();
    }
}
