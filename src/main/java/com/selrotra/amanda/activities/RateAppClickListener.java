/*
 * Handles the rate button by handing the activity to Utils.RateApp; the listener keeps no state
 * except the activity.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.share.Utils;

class RateAppClickListener implements View.OnClickListener {
    final MainActivity activity;

    RateAppClickListener(MainActivity ma) {
        activity = ma;

    }

    @Override
    public void onClick(View v) {
        Utils.RateApp(activity);
    }
}
