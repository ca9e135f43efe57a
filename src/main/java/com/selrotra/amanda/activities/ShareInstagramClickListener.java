/*
 * Handles the Instagram button. A screenshot of the activity taken by Utils is handed directly to
 * InstagramShare.ShareImageInInstagram, together with the activity.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.share.InstagramShare;
import com.selrotra.amanda.share.Utils;

class ShareInstagramClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareInstagramClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        InstagramShare.ShareImageInInstagram(Utils.TakeScreenshot(activity),activity);
    }
}
