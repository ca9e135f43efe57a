/*
 * Handles the gallery button. Utils takes a screenshot of the activity, and the result is passed
 * straight to Utils.AddImageToGallery.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.share.Utils;

class ScreenToGalleryClickListener implements View.OnClickListener {
    final MainActivity activity;

    ScreenToGalleryClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        Utils.AddImageToGallery(Utils.TakeScreenshot(activity),activity);
    }
}
