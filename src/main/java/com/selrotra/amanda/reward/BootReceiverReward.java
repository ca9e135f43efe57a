/*
 * Re-arms the repeating reward alarm whenever this receiver gets any broadcast, whatever the
 * intent's action, through the manager's alarm setup.
 */
package com.selrotra.amanda.reward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiverReward extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.d("Amanda", "BootReceiverReward");
        RewardsManager.initRewardNotificationAlarm(context);
	}

}
