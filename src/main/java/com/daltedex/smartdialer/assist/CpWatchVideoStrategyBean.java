package com.daltedex.smartdialer.assist;

/**
 * The backend's answer for the strategy of a game's watch-video reward.
 */
public class CpWatchVideoStrategyBean {
}
