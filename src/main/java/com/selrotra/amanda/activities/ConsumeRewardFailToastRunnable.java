/*
 * Shows a long toast when a reward consume is refused, reaching the activity through the listener
 * that created it and posted it to the UI thread.
 */
package com.selrotra.amanda.activities;

import android.widget.Toast;

class ConsumeRewardFailToastRunnable implements Runnable {
    final ConsumeRewardClickListener consumeRewardListener;

    ConsumeRewardFailToastRunnable(ConsumeRewardClickListener consumeRewardClickListener) {
        consumeRewardListener = consumeRewardClickListener;
    }

    @Override
    public void run() {
        Toast.makeText(consumeRewardListener.activity, "No se puede consumir el reward porque no esta habilidado", Toast.LENGTH_LONG).show();
    }
}
