package com.selrotra.amanda.reward;

/**
 * What ServiceReward decided for one alarm tick; NotificationTask posts it when show is true.
 */
class RewardInfo {
    /**
     * When false, NotificationTask posts nothing for this tick.
     */
    boolean show;
    boolean openUrl;
    String url;
    String title;
    String body;
    String preview;
    int coins;
    boolean sound;
    boolean vibrate;
    boolean openCalendar;
}
