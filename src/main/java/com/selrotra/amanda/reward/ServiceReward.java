/*
 * Started service whose work is to run a NotificationTask, which calls buildRewardInfo and then
 * stops the service. buildRewardInfo applies its rules in order: notifications switched on,
 * current time inside today's hour window, a reward due with enough hours since the last
 * notification, not too many days since a reward was taken, and fewer shows than the try limit.
 * Passing all of them fills the info with a drawn coin amount and updates the show stamp and
 * counter.
 */
package com.selrotra.amanda.reward;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

public class ServiceReward extends Service{

    Thread thread = null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	/**
	 * Method override to change Service start process
	 * 
	 * @param intent intent
	 * @param flags flags
	 * @param startId startId
	 * @return int
	 */
	@Override
	public int onStartCommand (Intent intent, int flags, int startId){
		// Each start command launches a new task, and that task's onPostExecute stops the service.
		// START_STICKY asks the system to restart the service after it is killed.
		new NotificationTask(this).execute();
		
		return START_STICKY;
	}
	 
	/**
	 * Method to build and configure offer details prior to notification.
	 * 
	 * @param context 
	 *            The content.
	 * 
	 * @return RewardInfo Returns the RewardInfo.
	 */
	protected RewardInfo buildRewardInfo(Context context) {
		RewardInfo rewardInfo = new RewardInfo();
		if (!RewardsManager.isNotificationEnabled(context)){
			rewardInfo.show = false;
			return rewardInfo;
		}
		
		try{
			RewardConfig config = RewardConfig.fromPreferences(context);

				Time time = new Time();
				time.setToNow();
				Time dateTimeNowLimit = new Time();
				// Both limits use today's date with minutes and seconds at zero. The checks below
				// are strict, so with from 9 and to 21 a run at 9:00:00 or 21:00:00 falls outside,
				// while 20:59 falls inside.
				dateTimeNowLimit.set(0, 0, config.hourToShowFrom, time.monthDay, time.month, time.year);
				Time dateTimeNowFinalLimit = new Time();
				dateTimeNowFinalLimit.set(0, 0, config.hourToShowTo, time.monthDay, time.month, time.year);

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = prefs.edit();

				if ( (time.after(dateTimeNowLimit)) && (time.before(dateTimeNowFinalLimit))) {

	                boolean isShowNoti = false;
					
					if(RewardsManager.isRewardEnabled(context)){
						long hours = RewardsManager.hoursElapsedSinceLastNotiRewardShowed(context);
						if(hours >= config.hoursBetweenRewards){
	                    	isShowNoti = true;
	                    }
					}
					

	                if(isShowNoti){
	                	
	                	long daysElapsedRewardReset = RewardsManager.daysElapsedSinceLastRewardReset(context);
	                	long daysElapsedRewardTaked = RewardsManager.daysElapsedSinceLastRewardTaked(context);
	                	//we analyze if disableNotificationAfterDays is needed
	        			if (daysElapsedRewardTaked <= config.disableNotificationAfterDays){
	        				
	        				//if inactive for this amount of days, we reset the default settings
	        				if (daysElapsedRewardReset >= config.daysInactiveToReEnable){
	        					// After daysInactiveToReEnable days without a reset, the show
	        					// counter goes back to zero so notifications can resume past the
	        					// try limit.
	        					editor.putLong("LAST_REWARD_RESET", System.currentTimeMillis());
	        					editor.putInt("REWARD_SHOW_TIMES_WITHOUT_OPEN", 0);
	        					editor.commit();
	        				}
	        				
	        				// Read after the commit above, so a just-cleared counter is seen.
	        				int times = prefs.getInt("REWARD_SHOW_TIMES_WITHOUT_OPEN", 0);
	        				if (times < config.disableAfterTries){
	        					int reward = RewardsManager.getReward(context);
	        					rewardInfo.preview = config.preview;
		        				rewardInfo.title = config.title;
		        				rewardInfo.body  = config.body;
		        				rewardInfo.sound = config.sound;
		        				rewardInfo.vibrate = config.vibrate;
		        				// Only {0} is replaced in the notification body, with the drawn
		        				// coin amount.
		        				rewardInfo.body = rewardInfo.body.replace("{0}", String.valueOf(reward));
	
	                            rewardInfo.show = true;
	                            rewardInfo.openCalendar = false;
	                            rewardInfo.coins = reward;
	                            // Marks the window start, not the posting moment, as the last
	                            // show.
	                            editor.putLong("LAST_REWARD_NOTI_SHOWED", dateTimeNowLimit.toMillis(false));
	                            editor.putInt("REWARD_SHOW_TIMES_WITHOUT_OPEN", prefs.getInt("REWARD_SHOW_TIMES_WITHOUT_OPEN", 0) + 1);
	                            editor.commit();
		                        
	        				}//end if tries
	    					
	        			}//end if disableNotificationAfterDays

	                }else{
	                	rewardInfo.show = false;
	                    System.out.println("isShowReward = true");
	                }

			}else{
				rewardInfo.show = false;
			}//end if time window
			
		}catch(Exception e){
			// Exceptions are logged and the info is returned as built so far.
			Log.e("Service reward", e.getMessage(), e);
			}
		return rewardInfo;
	}
}
