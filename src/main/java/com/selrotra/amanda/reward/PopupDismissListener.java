/*
 * Handles the reward dialog's neutral button by dismissing the dialog it was built with, not the
 * one passed to onClick.
 */
package com.selrotra.amanda.reward;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnClickListener {
    final RewardPopup parent;
    final AlertDialog dialog;

    PopupDismissListener(RewardPopup parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
