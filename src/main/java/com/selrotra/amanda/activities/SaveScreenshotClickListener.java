/*
 * Handles the save-screenshot button. A screenshot of the activity is taken as bytes, then Utils
 * saves it with the file-name prefix Amanda_Screenshot_.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.share.Utils;

class SaveScreenshotClickListener implements View.OnClickListener {
    final MainActivity activity;

    SaveScreenshotClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        Utils.SaveScreenshot(Utils.TakeScreenshotAndGetBytes(activity),"Amanda_Screenshot_",activity);
    }
}
