package com.selrotra.amanda.reward;

/**
 * Callbacks the host game registers through RewardsManager.init; held in a static field, so only
 * one listener is active.
 */
public interface IRewardEvents {
    /**
     * Event fired when the reward popup is shown.
     *
     * @param title of popUp
     * @param message of popUp
     * @return true if the popup was handled, so the default dialog is not shown / false to let the default dialog be shown
     */
	boolean showPopup(String title, String message);

    /**
     * Event fired when a reward has to be given.
     *
     * @param reward Number of coins to give
     */
	void addReward(int reward);
}
