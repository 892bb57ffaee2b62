package com.game.baseutil.withdraw.model;

/**
 * The backend's answer for the reward for upgrading.
 */
public class UpgradeRewardData {
}
