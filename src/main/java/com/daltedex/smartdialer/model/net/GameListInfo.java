package com.daltedex.smartdialer.model.net;

/**
 * The backend's answer for the game list.
 */
public class GameListInfo {
}
