/*
 * Handles the share-screenshot button. A fresh screenshot of the activity is passed to
 * SimpleShare.SimpleShareDataImageNative with a fixed Spanish title and message.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.share.SimpleShare;
import com.selrotra.amanda.share.Utils;

class ShareScreenshotClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareScreenshotClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {

        SimpleShare.SimpleShareDataImageNative(Utils.TakeScreenshot(activity), "Titulo", "Esto fue compartido desde amanda", activity);
    }
}
