/*
 * String keys for the kinds of section a recommend list can show; each constant holds the exact
 * lowercase literal, so a section's type matches only when its string equals one of these values.
 */
package com.daltedex.smartdialer.home.recommend.view;

public class RecommendViewType {

    public static final String VIEW_TYPE_RECENTLY = "recently";                  // 最近玩过
    public static final String VIEW_TYPE_NEW_GAME = "new_game_style";            // 新游尝鲜
    public static final String VIEW_TYPE_TODAY_RECOMMEND = "recommend_today";    // 今日推荐
    public static final String VIEW_TYPE_GAME_BOX = "game_box_style";
    public static final String VIEW_TYPE_CARD_GROUP = "card_group";              // 卡片分组
    public static final String VIEW_TYPE_DELIVERY_GAME = "delivery_game";        // 交付游戏
    /**
     * The identifier says horizontal while the value is "vertical_card"; code comparing against
     * this constant matches only that literal.
     */
    public static final String VIEW_TYPE_HORIZONTAL_CARD = "vertical_card";
    public static final String VIEW_TYPE_HORIZONTAL_BIG_IMAGE = "side_image";
}
