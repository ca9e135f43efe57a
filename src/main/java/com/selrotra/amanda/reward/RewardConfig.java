/*
 * Holds the reward settings and moves them between three sources and one store: manifest
 * meta-data, an ordered array from the long init form, and the default shared preferences. The
 * manager saves whichever source it used into preferences at init. Every later reader, including
 * the background service and the popup, loads them back with fromPreferences, so the key names in
 * fromPreferences and saveToPreferences must stay identical.
 */
package com.selrotra.amanda.reward;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class RewardConfig {
    public String body;
    public String preview;
    public String title;
    public String currencyName;
    /**
     * Hours of day that bound the notification window. The service checks them strictly, so a
     * window whose end hour is not after its start hour never matches.
     */
    public int hourToShowFrom;
    public int hourToShowTo;
    /**
     * The drawn reward lies between these two bounds inclusive, and GetCoinsEarned caps coins from
     * an intent at the larger of the two.
     */
    public int maxReward;
    public int minReward;
    public String popupBody;
    public String popupButtonText;
    public String popupTitle;
    public boolean sound;
    public boolean vibrate;

    /**
     * hoursBetweenRewards spaces reward due times and notifications, and disableAfterTries caps
     * the notifications shown without the app being opened. The two day thresholds are compared by
     * the service against the days since the last reset and since the last reward taken.
     */
    public int hoursBetweenRewards;
    public int disableAfterTries;
    public int daysInactiveToReEnable;
    public int disableNotificationAfterDays;
    public boolean autoConsumable;

    /**
     * Reads every setting from the application's manifest meta-data. Numeric and boolean keys are
     * read through toString, so a missing key throws a NullPointerException out of this method.
     * Only a missing package is caught, and then the config comes back with Java defaults: null
     * strings, zeros and false.
     */
    public static RewardConfig fromPackageMetadata(Context context) {
        ApplicationInfo ai;
        RewardConfig config = new RewardConfig();
        try {
            ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            config.preview = (String) ai.metaData.get("adPreview");
            config.title = (String) ai.metaData.get("adTittle");
            config.body = (String) ai.metaData.get("adBody");
            // parseBoolean gives true only for the text "true" in any letter case; anything else
            // becomes false.
            config.sound = Boolean.parseBoolean(ai.metaData.get("sound").toString());
            config.vibrate = Boolean.parseBoolean(ai.metaData.get("vibrate").toString());

            config.currencyName = (String) ai.metaData.get("currencyName");
            config.maxReward = Integer.parseInt(ai.metaData.get("maxReward").toString());
            config.minReward = Integer.parseInt(ai.metaData.get("minReward").toString());
            config.hourToShowFrom = Integer.parseInt(ai.metaData.get("hourToShowFrom").toString());
            config.hourToShowTo = Integer.parseInt(ai.metaData.get("hourToShowTo").toString());

            config.popupTitle = (String) ai.metaData.get("popupTittle");
            config.popupBody = (String) ai.metaData.get("popupBody");
            config.popupButtonText = (String) ai.metaData.get("popupButtonText");

            config.hoursBetweenRewards = Integer.parseInt(ai.metaData.get("hoursBetweenRewards").toString());
            config.disableAfterTries = Integer.parseInt(ai.metaData.get("disableRewardAfterThisAmountOfTries").toString());
            config.daysInactiveToReEnable = Integer.parseInt(ai.metaData.get("daysInactiveToReEnableRewardNotification").toString());
            config.disableNotificationAfterDays = Integer.parseInt(ai.metaData.get("disableRewardNotificationAfterDays").toString());
            // The meta-data uses 1 for auto-consume; any other integer turns it off.
            config.autoConsumable = Integer.parseInt(ai.metaData.get("rewardAutoConsumable").toString()) == 1;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Expects at least 18 entries in the exact order the long init overload builds them. Fewer
     * entries throw ArrayIndexOutOfBoundsException, and a null entry throws on toString. Numbers
     * may arrive as boxed Integers or numeric strings, since each is parsed from its text.
     */
    public static RewardConfig fromArray(Object[] data) {
        RewardConfig config = new RewardConfig();
        config.body = data[0].toString();
        config.preview = data[1].toString();
        config.title = data[2].toString();
        config.currencyName = data[3].toString();
        config.hourToShowFrom = Integer.parseInt(data[4].toString());
        config.hourToShowTo = Integer.parseInt(data[5].toString());
        config.maxReward = Integer.parseInt(data[6].toString());
        config.minReward = Integer.parseInt(data[7].toString());
        config.popupBody = data[8].toString();
        config.popupButtonText = data[9].toString();
        config.popupTitle = data[10].toString();
        config.sound = Boolean.parseBoolean(data[11].toString());
        config.vibrate = Boolean.parseBoolean(data[12].toString());

        config.hoursBetweenRewards = Integer.parseInt(data[13].toString());
        config.disableAfterTries = Integer.parseInt(data[14].toString());
        config.daysInactiveToReEnable = Integer.parseInt(data[15].toString());
        config.disableNotificationAfterDays = Integer.parseInt(data[16].toString());
        config.autoConsumable = Integer.parseInt(data[17].toString()) == 1;

        return config;
    }

    /**
     * Missing keys fall back to empty strings and zeros, while sound, vibrate and auto-consume
     * default to true. Before any save, a reader therefore sees a zero-hour interval and a 0..0
     * coin range.
     */
    public static RewardConfig fromPreferences(Context context){
        RewardConfig config = new RewardConfig();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        config.body = preferences.getString("REWARD_BODY", "");
        config.preview = preferences.getString("REWARD_PREVIEW", "");
        config.title = preferences.getString("REWARD_TITTLE", "");
        config.currencyName = preferences.getString("REWARD_CURRENCY_NAME", "");
        config.popupBody = preferences.getString("REWARD_POPUP_BODY", "");
        config.popupButtonText = preferences.getString("REWARD_POPUP_BUTTON_TEXT", "");
        config.popupTitle = preferences.getString("REWARD_POPUP_TITTLE", "");
        config.hourToShowFrom = preferences.getInt("REWARD_HOUR_TO_SHOW_FROM", 0);
        config.hourToShowTo = preferences.getInt("REWARD_HOUR_TO_SHOW_TO", 0);
        config.maxReward = preferences.getInt("REWARD_MAX_REWARD", 0);
        config.minReward = preferences.getInt("REWARD_MIN_REWARD", 0);
        config.sound = preferences.getBoolean("REWARD_SOUND", true);
        config.vibrate = preferences.getBoolean("REWARD_VIBRATE", true);

        config.hoursBetweenRewards = preferences.getInt("hoursBetweenRewards", 0);
        config.disableAfterTries = preferences.getInt("disableRewardAfterThisAmountOfTries", 0);
        config.daysInactiveToReEnable = preferences.getInt("daysInactiveToReEnableRewardNotification", 0);
        config.disableNotificationAfterDays = preferences.getInt("disableRewardNotificationAfterDays", 0);
        config.autoConsumable = preferences.getBoolean("rewardAutoConsumable", true);
        return config;
    }

    /**
     * Writes every field under the keys fromPreferences reads. commit writes synchronously, so a
     * read right after this call sees the new values.
     */
    public void saveToPreferences(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("REWARD_BODY", body);
        editor.putString("REWARD_PREVIEW", preview);
        editor.putString("REWARD_TITTLE", title);
        editor.putString("REWARD_CURRENCY_NAME", currencyName);
        editor.putString("REWARD_POPUP_BODY", popupBody);
        editor.putString("REWARD_POPUP_BUTTON_TEXT", popupButtonText);
        editor.putString("REWARD_POPUP_TITTLE", popupTitle);
        editor.putInt("REWARD_HOUR_TO_SHOW_FROM", hourToShowFrom);
        editor.putInt("REWARD_HOUR_TO_SHOW_TO", hourToShowTo);
        editor.putInt("REWARD_MAX_REWARD", maxReward);
        editor.putInt("REWARD_MIN_REWARD", minReward);
        editor.putBoolean("REWARD_SOUND", sound);
        editor.putBoolean("REWARD_VIBRATE", vibrate);

        editor.putInt("hoursBetweenRewards", hoursBetweenRewards);
        editor.putInt("disableRewardAfterThisAmountOfTries", disableAfterTries);
        editor.putInt("daysInactiveToReEnableRewardNotification", daysInactiveToReEnable);
        editor.putInt("disableRewardNotificationAfterDays", disableNotificationAfterDays);
        editor.putBoolean("rewardAutoConsumable", autoConsumable);

        editor.commit();
    }
}
