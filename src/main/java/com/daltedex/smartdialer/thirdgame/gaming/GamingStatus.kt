package com.daltedex.smartdialer.thirdgame.gaming

/**
 * Whether the player is at the game: PLAYING, or LEFT_GAME after a while without touching it.
 */
enum class GamingStatus {
    PLAYING, LEFT_GAME
}
