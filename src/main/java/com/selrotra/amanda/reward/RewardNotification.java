/*
 * Receives the repeating alarm and the instant broadcast sent at init, and starts the reward
 * service, which decides whether to post a notification.
 */
package com.selrotra.amanda.reward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RewardNotification extends BroadcastReceiver {

	public RewardNotification() {}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Publisher SDK", "RewardNotification");
		context.startService(new Intent(context, ServiceReward.class));
	}
}
