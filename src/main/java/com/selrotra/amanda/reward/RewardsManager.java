/*
 * Coordinates the reward cycle through default shared preferences: NEXT_REWARD_TIME marks when a
 * reward becomes due, and the LAST_REWARD_* stamps plus a show counter drive the service's
 * notification rules. init saves the configuration and arms a repeating alarm whose receiver
 * starts the notification service. It then hands a due reward to the callback or a dialog and
 * refreshes the stored times. onResume resets the counter and repeats the hand-out and refresh.
 * The callback listener is static state shared by every call in the process.
 */
package com.selrotra.amanda.reward;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class RewardsManager {
	/**
	 * Set by initialize and null until then; while null, no callback is made and only the built-in
	 * dialog can show a reward.
	 */
	private static IRewardEvents rewardEvents = null;
    static Random random = new Random();

    /**
     * Returns -1 when no reward is due. Otherwise it pushes NEXT_REWARD_TIME one interval past now
     * and returns that value through GetTimeNextReward. Example: with a 24-hour interval at now =
     * T, the result is T + 24 h, plus the zone offset when convertToLocalTime is true.
     */
    public static long ConsumeReward(Activity activity, boolean convertToLocalTime){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();

        long nextReward = -1;
        if(RewardsManager.isRewardEnabled(activity)) {
            // The interval comes from the saved settings, so values passed to the long init form
            // count too.
            editor.putLong("NEXT_REWARD_TIME", (System.currentTimeMillis() + TimeUnit.HOURS.toMillis(RewardConfig.fromPreferences(activity).hoursBetweenRewards)));
            editor.commit();
            nextReward = RewardsManager.GetTimeNextReward(activity, convertToLocalTime);
        }

        return nextReward;
    }

    public static boolean GameOpenFromRewardNotification(Activity activity){
        // True only when the activity was launched from the notification intent, which carries
        // this extra.
        return activity.getIntent().getBooleanExtra("openfromreward", false);
    }

    public static int GetCoinsEarned(Activity activity){
        int coins = activity.getIntent().getIntExtra("coinsEarned", 0);
        RewardConfig config = RewardConfig.fromPreferences(activity);
        // Clamps the coins extra into 0..max(minReward, maxReward). With min 10 and max 100, an
        // extra of 500 yields 100, -5 yields 0, and a missing extra yields 0.
        int maxCoins = Math.max(config.minReward, config.maxReward);
        return Math.max(0, Math.min(coins, maxCoins));
    }

    /**
     * @param convertToGameTime true to add the default time zone offset
     * @return Return long representing time for next reward
     **/
    public static long GetTimeNextReward(Activity activity, boolean convertToGameTime){
        long nextReward = PreferenceManager.getDefaultSharedPreferences(activity).getLong("NEXT_REWARD_TIME", 0);

        // Adds the zone's offset at that instant, daylight saving included, so the value is
        // wall-clock time encoded as epoch millis. In UTC+2 a stored 12:00 UTC comes back as
        // 14:00; with no stored time the result is 0 plus the offset.
        if(convertToGameTime){
            TimeZone tz = TimeZone.getDefault();
            nextReward += tz.getOffset(nextReward);
        }

        return nextReward;
    }


    /**
     * Restarts the cycle unconditionally: all four stamps become now and the next reward is one
     * interval away, whether or not one was due.
     */
    public static long ResetReward(Activity activity, boolean convertToLocalTime){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putLong("LAST_REWARD_NOTI_SHOWED", System.currentTimeMillis());
        editor.putLong("NEXT_REWARD_TIME", (System.currentTimeMillis() +  TimeUnit.HOURS.toMillis(RewardConfig.fromPreferences(activity).hoursBetweenRewards)));
        editor.putLong("LAST_REWARD_RESET", System.currentTimeMillis());
        editor.putLong("LAST_REWARD_TAKED", System.currentTimeMillis());
        editor.commit();
        return RewardsManager.GetTimeNextReward(activity, convertToLocalTime);
    }

	/**
	 * Initialize reward module.
	 * @param activity Activity used to load the configuration and show the popup
	 * @param runInstantReward Set this to true to send the reward notification broadcast immediately instead of waiting for the first alarm.
	 * @param rewardEvents Callback listener for the reward consumed or being shown.
	 */
	public static void init(Activity activity, boolean runInstantReward, IRewardEvents rewardEvents) {
		// A null array makes saveConfig read the manifest meta-data instead.
		initialize(activity, runInstantReward, rewardEvents, null);
	}

	public static void init(
			Activity activity,
			boolean runInstantReward,
			IRewardEvents events,
			String adBody,
			String adPreview,
			String adTittle,
			String currencyName,
			String popUpBody,
			String popupButtonText,
			String popupTittle,
			int hourToShowFrom,
			int hourToShowTo,
			int maxReward,
			int minReward,
			boolean sound,
			boolean vibrate,
			int hoursBetweenRewards,
			int disableRewardAfterThisAmountOfTries,
			int daysInactiveToReEnableRewardNotification,
			int disableRewardNotificationAfterDays,
			int rewardAutoConsumable) {

		// The order of this array is the contract with RewardConfig.fromArray; inserting or moving
		// a parameter means changing both.
		initialize(
				activity,
				runInstantReward,
				events,
				new Object[] {
						adBody,
						adPreview,
						adTittle,
						currencyName,
						hourToShowFrom,
						hourToShowTo,
						maxReward,
						minReward,
						popUpBody,
						popupButtonText,
						popupTittle,
						sound,
						vibrate,
						hoursBetweenRewards,
						disableRewardAfterThisAmountOfTries,
						daysInactiveToReEnableRewardNotification,
						disableRewardNotificationAfterDays,
						rewardAutoConsumable
				});
	}
	
	/**
	 * Gives whole days since LAST_REWARD_RESET, truncated, so 47 hours gives 1. A missing stamp
	 * counts from the epoch and yields a very large number.
	 */
	public static long daysElapsedSinceLastRewardReset(Context context){
		//long to hold time difference in millis      
        long timeDifference = 0; 
        long daysElapsed = 0;
    	long lastReward = PreferenceManager.getDefaultSharedPreferences(context).getLong("LAST_REWARD_RESET", 0);
		timeDifference = System.currentTimeMillis() - lastReward;
        daysElapsed = TimeUnit.MILLISECONDS.toDays(timeDifference);
        return daysElapsed;
	}
	
	/**
	 * Applies the same truncation and epoch fallback as the reset counter, to LAST_REWARD_TAKED.
	 */
	public static long daysElapsedSinceLastRewardTaked(Context context){
		//long to hold time difference in millis      
        long timeDifference = 0; 
        long daysElapsed = 0;
    	long lastReward = PreferenceManager.getDefaultSharedPreferences(context).getLong("LAST_REWARD_TAKED", 0);
		timeDifference = System.currentTimeMillis() - lastReward;
        daysElapsed = TimeUnit.MILLISECONDS.toDays(timeDifference);
        return daysElapsed;
	}
	
	public static String getPackageName(Context context){
		String pkg = "";
		try{
			// Failures are swallowed and yield an empty package name.
			pkg = context.getPackageName();
		}catch(Exception e){
			//NADA
		}
		return pkg;
		
	}
	
	public static int getReward(Context context){
		RewardConfig config = RewardConfig.fromPreferences(context);
		int reward = RewardsManager.getRndInt(config.minReward, config.maxReward);
		return reward;
		
		
	}
	
    public static int getRndInt(int min, int max) {
        // Scales a uniform double over the span and rounds, giving min..max inclusive, with the
        // two end values getting half the chance of inner ones. Example: min 10, max 20 and a draw
        // of 0.97 give round(9.7) = 10, so 20.
        return (int)Math.round((random.nextDouble() * (max - min)))+min;
    }
	
	/**
	 * Gives whole hours since the last notification stamp. The service stores the start of the
	 * day's window there, so hours count from that hour rather than from the moment of posting.
	 */
	public static long hoursElapsedSinceLastNotiRewardShowed(Context context){
		//long to hold time difference in millis      
        long timeDifference = 0; 
        long hoursElapsed = 0;
    	long lastReward = PreferenceManager.getDefaultSharedPreferences(context).getLong("LAST_REWARD_NOTI_SHOWED", 0);
		timeDifference = System.currentTimeMillis() - lastReward;
        hoursElapsed = TimeUnit.MILLISECONDS.toHours(timeDifference);
        return hoursElapsed;
	}
	
	private static void initialize(Activity activity, boolean runInstantReward, final IRewardEvents events, Object[] rewardExtraValoresArray){
        System.out.println("Reward init");
        saveConfig(activity, rewardExtraValoresArray);
        rewardEvents = events;

        Context context = activity.getApplicationContext();

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Resets the count of notifications shown without the app being opened, since the app is
        // open now.
        editor.putInt("REWARD_SHOW_TIMES_WITHOUT_OPEN", 0);
        editor.commit();

        // Re-arming on every init replaces the earlier alarm, because the same receiver intent and
        // request code match the existing PendingIntent.
        initRewardNotificationAlarm(context);

        if(runInstantReward){
            // Sends the broadcast directly, so the service runs now instead of after the first
            // alarm minute.
            sendRewardBroadcast(context);
        }

        // Runs after the popup, so a due reward is handed out before auto-consume pushes
        // NEXT_REWARD_TIME ahead.
        showRewardPopup(context, activity);
        refreshRewardState(context);
    }

    private static void saveConfig(Activity activity, Object[] rewardExtraValoresArray){
        RewardConfig rewardConfig = null;
        if(rewardExtraValoresArray == null){
            rewardConfig = RewardConfig.fromPackageMetadata(activity);
        }else{
            rewardConfig = RewardConfig.fromArray(rewardExtraValoresArray);
        }

        rewardConfig.saveToPreferences(activity);
    }
    
    public static void onResume(Activity activity){
        System.out.println("Reward onResume");
        Context context = activity.getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("REWARD_SHOW_TIMES_WITHOUT_OPEN", 0);
        editor.commit();
        showRewardPopup(context, activity);
        refreshRewardState(context);
    }

    private static void showRewardPopup(Context context, Activity activity) {
        // Before the first run's refresh no reward time is stored, and no reward is due.
        if(PreferenceManager.getDefaultSharedPreferences(context).contains("NEXT_REWARD_TIME") && RewardsManager.isRewardEnabled(context)) {
            // Coins come from the launch intent's extra, so opening the app normally gives 0 coins
            // even when a reward is due.
            int coins = RewardsManager.GetCoinsEarned(activity);

            if(rewardEvents != null){
                rewardEvents.addReward(coins);
            }

            RewardConfig config = RewardConfig.fromPreferences(context);

            String title = config.popupTitle;
            // {0} becomes the coin count and {1} the currency name, so "You won {0} {1}" with 50
            // and gems gives "You won 50 gems".
            String message = config.popupBody.replace("{0}", String.valueOf(coins)).replace("{1}", config.currencyName);

            boolean eventEatedPopup = false;
            if (rewardEvents != null) {
                eventEatedPopup = rewardEvents.showPopup(title, message);
            }

            // Without auto-consume, no dialog appears here and the refresh does not advance
            // NEXT_REWARD_TIME. The reward then stays due until ConsumeReward or ResetReward runs.
            if(!eventEatedPopup && config.autoConsumable){
                showDialog(context, title, message, activity);
            }
        }
    }

    private static void showDialog(Context context, String title, String message, Activity activity){
        activity.runOnUiThread(new RewardPopup(context, activity, title, message));
    }


    /**
     *
     * @return false if reward is disabled
     */
    private static boolean refreshRewardState( Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // On the first run every stamp is set to now and the first reward falls one interval
        // later. This branch takes the interval from manifest meta-data, not from saved
        // preferences.
        if(!prefs.contains("NEXT_REWARD_TIME")) {
            // Initialize reward
            editor.putLong("LAST_REWARD_NOTI_SHOWED", System.currentTimeMillis());
            editor.putLong("NEXT_REWARD_TIME", (System.currentTimeMillis() +  TimeUnit.HOURS.toMillis(RewardConfig.fromPackageMetadata(context).hoursBetweenRewards)));
            editor.putLong("LAST_REWARD_RESET", System.currentTimeMillis());
            editor.putLong("LAST_REWARD_TAKED", System.currentTimeMillis());
            editor.commit();
        }else{
            // When a reward is due, the reset stamp is refreshed; when none is due, nothing is
            // written and false is returned.
            if (RewardsManager.isRewardEnabled(context)) {
            	 editor.putLong("LAST_REWARD_RESET", System.currentTimeMillis());
            	// If autoconsumable, we consume automatically all the rewards and save the new time
                RewardConfig rewardSettings =  RewardConfig.fromPreferences(context);
                if(rewardSettings.autoConsumable) {
                    editor.putLong("NEXT_REWARD_TIME", (System.currentTimeMillis() +  TimeUnit.HOURS.toMillis(rewardSettings.hoursBetweenRewards)));
                    editor.putLong("LAST_REWARD_TAKED", System.currentTimeMillis());
                }
                editor.commit();
            }else{
                return false;
            }
        }
        return true;
    }

    /**
	 * Initiates a new repeating alarm that triggers the RewardNotification receiver about every 55 minutes, starting one minute from now.
	 * @param context Context from which the alarm will be created
	 */
	public static void initRewardNotificationAlarm(Context context) {
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, RewardNotification.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
    	calendar.add(Calendar.MINUTE, 1);
		// Inexact repeating lets the system batch wakeups, so firing times can drift from exact
		// 55-minute steps; RTC_WAKEUP wakes the device.
		mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), TimeUnit.MINUTES.toMillis(55), pi);
	}
    
    private static void sendRewardBroadcast(Context context){
        Intent rewardNotification = new Intent(context, RewardNotification.class);
        context.sendBroadcast(rewardNotification);
    }
    
    /**
     * @return true if reward can be taked, false otherwise
     */
    public static boolean isRewardEnabled(Context context) {
        // A missing NEXT_REWARD_TIME reads as 0, so this reports a reward as due before the first
        // refresh has stored one.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("NEXT_REWARD_TIME", 0) <= System.currentTimeMillis();
    }


    /**
     * @return true si se muestran las notifications de rewards, false si no
     */
    public static boolean isNotificationEnabled(Context context){
        // Defaults to true until setShowNotification stores a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("NOTIFICATION_ENABLE", true);
    }
    
    /**
     * @param value boolean to set if notification are shown
     * @return true si se muestran las notifications de rewards, false si no
     */
    public static boolean setShowNotification(Context context, boolean value){
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("NOTIFICATION_ENABLE", value);
		editor.commit();
        // Returns the value read back after the commit, which is the one just put.
        return prefs.getBoolean("NOTIFICATION_ENABLE", true);
    }
	
	
}
