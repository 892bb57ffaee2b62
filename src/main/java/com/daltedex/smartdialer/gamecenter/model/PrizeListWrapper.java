package com.daltedex.smartdialer.gamecenter.model;

/**
 * The backend's answer for the prize list.
 */
public class PrizeListWrapper {
}
