package com.game.baseutil.withdraw.model;

import java.io.Serializable;

/**
 * The backend's answer for the reward for upgrading: "coin" pays coins, any other type withdraw
 * coupons, amount of them.
 */
public class UpgradeRewardData implements Serializable {
    public String type;
    public int amount;
}
