/*
 * Handles the share-text button by calling SimpleShare.SimpleShareTextNative with two fixed
 * Spanish strings and the activity; nothing is stored between clicks.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.share.SimpleShare;

class ShareTextClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareTextClickListener(MainActivity ma) {
        activity = ma;

    }

    @Override
    public void onClick(View v) {
        SimpleShare.SimpleShareTextNative("Selecciona donde copartirlo", "Texto", activity);
    }
}
