/*
 * Shows the reward dialog. The manager posts it to the activity's UI thread with runOnUiThread
 * because dialogs must be created there. Title and message arrive prepared from the caller, while
 * the button label is read from saved settings each time it runs.
 */
package com.selrotra.amanda.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

final class RewardPopup implements Runnable {
    final Context cntx;
    final Activity act;
    final String msg;
    final String title;

    RewardPopup(Context context, Activity activity,String title, String msg) {
        this.cntx = context;
        this.act = activity;
        this.msg = msg;
        this.title = title;
    }

    @Override
	public void run() {
        RewardConfig config = RewardConfig.fromPreferences(cntx);

        AlertDialog alert = new AlertDialog.Builder(act).create();
        alert.setIcon(cntx.getApplicationInfo().icon);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setButton(DialogInterface.BUTTON_NEUTRAL, config.popupButtonText, new PopupDismissListener(this, alert));
        alert.show();
    }
}
