/*
 * Immutable holder for top, bottom, start and end offsets, each defaulting to zero.
 */
package com.daltedex.gamecenter.gamerecord

class Offset @JvmOverloads constructor(val topOffset: Int = 0,
                                       val bottomOffset: Int = 0,
                                       val startOffset: Int = 0,
                                       val endOffset: Int = 0)
