/*
 * Shows a long toast confirming the reset and giving the next reward time. The activity comes from
 * the listener that created it, and the Date prints with toString in the default time zone.
 */
package com.selrotra.amanda.activities;

import android.widget.Toast;

import java.util.Date;

class ResetRewardToastRunnable implements Runnable {
    final Date date;
    final ResetRewardClickListener resetRewardListener;

    ResetRewardToastRunnable(ResetRewardClickListener resetRewardClickListener,Date nextRewardDate) {
        resetRewardListener = resetRewardClickListener;
        date = nextRewardDate;
    }

    @Override
    public void run() {
        Toast.makeText(resetRewardListener.activity, "Reward reset, next Reward: " + date.toString(), Toast.LENGTH_LONG).show();
    }
}
