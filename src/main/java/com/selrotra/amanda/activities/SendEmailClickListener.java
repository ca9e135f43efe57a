/*
 * Handles the email button by calling Utils.SendEmail with a fixed recipient, subject and body, so
 * every click passes the same test values.
 */
package com.selrotra.amanda.activities;

import android.view.View;

import com.selrotra.amanda.share.Utils;

class SendEmailClickListener implements View.OnClickListener {
    final MainActivity activity;

    SendEmailClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
    public void onClick(View v) {
        Utils.SendEmail(activity,"someone@mail.example","subject","body");
    }
}
