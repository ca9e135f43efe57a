/*
 * Builds and posts the reward notification off the main thread for a running reward service, then
 * stops that service. The service's reward info decides whether anything is shown. When it is,
 * tapping opens either the app's launch activity carrying the reward extras or a view intent for a
 * URL, chosen by the info's openUrl flag. Any exception is printed and swallowed, so the service
 * is still stopped afterward.
 */
package com.selrotra.amanda.reward;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

class NotificationTask extends AsyncTask<Void, Void, Void> {
	final ServiceReward service;

	NotificationTask(ServiceReward service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		Intent intent = null;
		System.out.println("Service reward executed");
		try
		{
			Context context = service.getApplicationContext();
			RewardInfo ri = service.buildRewardInfo(context); 
			if (ri.show) 
			{
				NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
				int icon = context.getApplicationInfo().icon;
				
				if (!ri.openUrl){ //GAME
					intent = service.getPackageManager().getLaunchIntentForPackage(RewardsManager.getPackageName(context));
					if (intent != null) {
					    // We found the activity now start the activity
					    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    // The manager's GameOpenFromRewardNotification and GetCoinsEarned read
					    // these two extras back when the app opens.
					    intent.putExtra("openfromreward", true);
					    intent.putExtra("coinsEarned", ri.coins);
					} 
				}
				else //REQUEST URL
				{
					intent = new Intent("android.intent.action.VIEW", Uri.parse(ri.url));
				}
				
				PendingIntent contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, intent, 0);

				Notification.Builder builder = new Notification.Builder(service.getApplicationContext());
				builder.setAutoCancel(true);
				builder.setContentTitle(ri.title);
				builder.setContentText(ri.body);
				builder.setSmallIcon(icon);

				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));

				builder.setContentIntent(contentIntent);
				// The fixed id 11 means a new reward notification replaces any earlier one still
				// showing.
				mNotificationManager.notify(11, builder.getNotification());
			}

		}catch(Exception e)
		{
			System.out.println("Noti exception ");
			e.printStackTrace();
		}
			
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
	    // Runs on the main thread after the background work finishes, including after a caught
	    // exception.
	    stopService(result);
	}

	protected void stopService(Void result)
	{
	    service.stopSelf();
	    super.onPostExecute(result);
	}
}
