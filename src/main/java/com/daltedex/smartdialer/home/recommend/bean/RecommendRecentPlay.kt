/*
 * Recently played game entry built by copying another GameBodyCell's fields into a fresh instance,
 * plus the list index it starts from. The copy constructor runs the no-arg constructor first and
 * then replace, which assigns each listed property from the source and returns this.
 */
package com.daltedex.smartdialer.home.recommend.bean

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell

class RecommendRecentPlay : GameBodyCell {

    /**
     * 开始列表的 index
     */
    var listIndex: Int = 0

    constructor() : super()
    /**
     * The delegation to this() comes first so the instance exists with defaults before replace
     * overwrites the copied fields.
     */
    constructor(cell: GameBodyCell) : this() {
        replace(cell)
    }

    /**
     * listIndex is not assigned here, so it keeps its current value, and returning this lets a
     * caller use the result inline.
     */
    fun replace(cell: GameBodyCell): RecommendRecentPlay {
        packageName = cell.packageName
        apkUrl = cell.apkUrl
        category = cell.category
        showType = cell.showType
        apkName = cell.apkName
        gameIcon = cell.gameIcon
        apkTitle = cell.apkTitle
        hint = cell.hint
        nexCoins = cell.nexCoins
        showCash = cell.showCash
        nexChips = cell.nexChips
        nextChipsImgUrl = cell.nextChipsImgUrl
        firstReward = cell.firstReward
        level = cell.level
        levelImg = cell.levelImg
        imageUrl = cell.imageUrl
        currentVersion = cell.currentVersion
        status = cell.status
        reason = cell.reason
        fightNum = cell.fightNum
        orientation = cell.orientation
        loadingUrl = cell.loadingUrl
        loadingIcon = cell.loadingIcon
        loadingProgressColor = cell.loadingProgressColor
        launchMode = cell.launchMode
        gameType = cell.gameType
        totalTime = cell.totalTime
        nextDuration = cell.nextDuration
        code = cell.code
        gamePlayPage = cell.gamePlayPage
        div = cell.div
        source = cell.source
        tuPre = cell.tuPre
        return this
    }

}
