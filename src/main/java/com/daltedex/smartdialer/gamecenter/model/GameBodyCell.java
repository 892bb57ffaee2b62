/*
 * Holds one game entry from the game list response, filled by Gson through the @SerializedName
 * keys and shown as a row in a multi-type list. The is...Game predicates turn the integer gameType
 * into yes/no checks. getItemType combines isDeliveryGame with deliveryStatus to choose one of
 * three row layouts. getAllCategoryStr merges the two category strings into one label. equals and
 * hashCode compare a chosen set of display fields, and the two createFake methods overwrite a
 * fixed set of fields with sample values.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daltedex.smartdialer.home.mine.UserInfoHolder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * game_list 接口中，body中的一个game
 * <p>
 * 会存在列表里，用于展示在列表中，不同的是，在斗智斗勇模块，展示不同
 */
public class GameBodyCell implements MultiItemEntity, Serializable

{

    /**
     * Row types returned by getItemType: NORMAL for every non-delivery game, while the other two
     * split delivery games by deliveryStatus.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_DELIVERY_GAME = 2;
    public static final int VIEW_TYPE_DELIVERY_GAME_DOWNLOADING = 3;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("apk_url")
    public String apkUrl;
    @SerializedName("game_icon")
    public String gameIcon;
    @SerializedName("apk_name")
    public String apkName;
    @SerializedName("apk_title")
    public String apkTitle;
    /**
     * Merged with category by getAllCategoryStr into the single category label for the game.
     */
    @SerializedName("first_category")
    public String firstCategory;
    @SerializedName("hint")
    public String hint;
    /**
     * 上报需要的游戏code
     */
    @SerializedName("code")
    public String code;
    /**
     * Paired with firstCategory in getAllCategoryStr; when both are non-empty and one is longer
     * than two characters, the longer string is shown.
     */
    @SerializedName("category")
    public String category;
    /**
     * 下一次高额奖励需要金币数
     */
    @SerializedName("next_coins")
    public int nexCoins;
    @SerializedName("show_cash")
    public int showCash;
    /**
     * 下一次高额奖励需要筹码数
     */
    @SerializedName("next_chips")
    public int nexChips;
    /**
     * 升级所需筹码的小图标
     */
    @SerializedName("next_chips_img_url")
    public String nextChipsImgUrl;
    /**
     * 首次安装是否有金币奖励，有的话会在客户端弹窗
     */
    @SerializedName("install_reward_coin")
    public int firstReward;
    @SerializedName("level")
    public int level;
    @SerializedName("level_img")
    public String levelImg;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("current_version")
    public int currentVersion;
    /**
     * "status": 0,
     * 0 没产品
     * 1 有产品
     */
    @SerializedName("status")
    public int status;
    @SerializedName("status_hint")
    public String reason;
    @SerializedName("user_fights")
    public int fightNum;
    /**
     * Only the exact string "landscape" makes isLandscape return true; null or any other value,
     * such as "vertical", counts as not landscape.
     */
    @SerializedName("screen_orientation")
    public String orientation;
    @SerializedName("full_apk_name")
    public String fullApkName;
    @SerializedName("full_package_name")
    public String fullPackageName;
    @SerializedName("full_install_apk_url")
    public String fullInstallDownloadUrl;
    /**
     * p1相关
     **/
    @SerializedName("loading_url")
    public String loadingUrl;
    @SerializedName("loading_icon")
    public String loadingIcon;
    @SerializedName("loading_progress_color")
    public int loadingProgressColor;
    /**
     * 游戏类型：0 自有，1 自有u3d，2 u3d，3 h5，4 droid，5 试玩
     */
    @SerializedName("platform_type")
    public int gameType;
    @SerializedName("launch_mode")
    public String launchMode;
    @SerializedName("tag")
    public String tag;
    @SerializedName("is_withdraw_coupon")
    public boolean isWithdrawCoupon;
    @SerializedName("next_coupon_num")
    public int nextCouponNum;
    @SerializedName("source")
    public int source;//新人状态: 1新人 2 非新人
    /**
     * 0 新人组 1 无速度加成  2 4倍加成
     */
    @SerializedName("show_type")
    public int showType;
    /**
     * 服务器返回的下载状态，本地下载状态默认为本地状态
     * 详见{@link GameMode#DOWNLOADING} {@link GameMode#INSTALL}
     */
    public int serverStatus;
    /**
     * Read by getItemType only when the game is a delivery game; the values -1 and 0 select the
     * downloading layout there.
     */
    @SerializedName("current_status")
    public int deliveryStatus;
    @SerializedName("is_open")
    public boolean isOpenRewardToday;
    @SerializedName("ad_config")
    public GameAdConfig adConfig;
    @SerializedName("game_full_image")
    public String gameFullIcon;
    @SerializedName("game_demo_type")
    public int gameDemoType;
    @SerializedName("reward_nums")
    public int rewardNums;
    @SerializedName("reward_unit")
    public String rewardUnit;
    @SerializedName("bean_reward")
    public boolean isRewardBean;
    /**
     * Not part of equals or hashCode, so a change in progress alone does not make two cells
     * unequal.
     */
    public int downloadProgress;
    //devkit 埋点需要div
    public String div;
    @SerializedName("total_time")
    public long totalTime;
    @SerializedName("game_score")
    public int gameScore;
    @SerializedName("tu_pre")
    public int tuPre;
    /**
     * The initializer reads UserInfoHolder.isUnlockBean() once per construction, and this class
     * never refreshes the value afterwards.
     */
    @Expose
    public boolean isUnlockBean = UserInfoHolder.isUnlockBean();
    @SerializedName("game_play_page")
    public String gamePlayPage;
    /**
     * 跳转的标题文本信息
     */
    @SerializedName("side_image_title")
    public String sideTitle;

    /**
     * 侧边栏展示图, 只有未读消息的游戏会有值, 且点击这个游戏会清空对应消息
     */
    @SerializedName("side_image_url")
    public String sideImageUrl;
    @SerializedName("next_duration")
    public long nextDuration;
    @SerializedName("reward_info")
    public Map<String, DeliveryRewardInfoItem> rewardInfo;


    /**
     * Tests the same gameType value as isTrialGame, so the two always agree; getItemType branches
     * on this one.
     */
    public boolean isDeliveryGame() {
        return gameType == 5;
    }

    /**
     * Reads gameDemoType rather than gameType, so it can be true together with any of the gameType
     * predicates.
     */
    public boolean isWangZhuan() {
        return gameDemoType == 1;
    }

    public boolean isH5Game() {
        return gameType == 3;
    }

    public boolean isOwnGame() {
        return gameType == 0;
    }

    public boolean isOwnU3dGame() {
        return gameType == 1;
    }

    public boolean isU3dGame() {
        return gameType == 2;
    }

    public boolean isTrialGame() {
        return gameType == 5;
    }

    public boolean isDroidGame() {
        return gameType == 4;
    }

    /**
     * 是否横屏游戏
     *
     * @return
     */
    public boolean isLandscape() {
        // The constant is the receiver, so a null orientation returns false instead of throwing.
        return "landscape".equals(orientation);
    }

    /**
     * Overwrites a fixed set of fields with sample values for a portrait game with status 1;
     * fields not listed here keep whatever they held.
     */
    public void createFakeBody() {
        packageName = "com.game.matrix_kaola";
        apkUrl = "http://cdn.example/matrix/app_ddz_4.apk";
        apkName = "app_kaola.apk";
        apkTitle = "考拉";
        firstReward = 1000;
        loadingUrl = "http://download.example/matrix_crazy_vegas%2Fgame_list%2Fgame_loading_bg.png";
        hint = "再赢一局得";
        nexCoins = 300;
        nexChips = 1;
        currentVersion = 1;
        loadingIcon = "http://download.example/matrix_crazy_vegas%2Fgame_list%2Fgame_loading_icon.png";
        loadingProgressColor = 1;
        status = 1;
        orientation = "vertical";
        gameType = 0;
        launchMode = "com.game.matrix_kaola.MainActivity";
    }

    /**
     * Sets the same fields as createFakeBody, but with status 0 and landscape orientation, so
     * isLandscape returns true for this sample.
     */
    public void createFakeLandlordBody() {
        packageName = "com.game.matrix_ddz";
        apkUrl = "http://cdn.example/matrix/app_ddz_4.apk";
        apkName = "app_ddz_4.apk";
        apkTitle = "斗地主";
        firstReward = 1000;
        loadingUrl = "http://download.example/matrix_crazy_vegas%2Fgame_list%2Fgame_loading_bg.png";
        hint = "再赢一局得";
        nexCoins = 300;
        nexChips = 1;
        currentVersion = 1;
        loadingIcon = "http://download.example/matrix_crazy_vegas%2Fgame_list%2Fgame_loading_icon.png";
        loadingProgressColor = 1;
        status = 0;
        orientation = "landscape";
        gameType = 0;
        launchMode = "com.game.matrix_ddz.MainActivity";
    }

    @Override
    public String toString() {
        // Lists only part of the fields; category, adConfig and rewardInfo, among others, are
        // absent from log output.
        return "GameBodyCell{" +
                "packageName='" + packageName + '\'' +
                ", apkUrl='" + apkUrl + '\'' +
                ", apkName='" + apkName + '\'' +
                ", apkTitle='" + apkTitle + '\'' +
                ", hint='" + hint + '\'' +
                ", nexCoins=" + nexCoins +
                ", showCash=" + showCash +
                ", nexChips=" + nexChips +
                ", nextChipsImgUrl='" + nextChipsImgUrl + '\'' +
                ", firstReward=" + firstReward +
                ", level=" + level +
                ", levelImg='" + levelImg + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", currentVersion=" + currentVersion +
                ", status=" + status +
                ", reason='" + reason + '\'' +
                ", fightNum=" + fightNum +
                ", orientation='" + orientation + '\'' +
                ", loadingUrl='" + loadingUrl + '\'' +
                ", loadingIcon='" + loadingIcon + '\'' +
                ", loadingProgressColor=" + loadingProgressColor +
                ", gameType=" + gameType +
                ", launchMode='" + launchMode + '\'' +
                ", code='" + code + '\'' +
                ", nextCouponNum=" + nextCouponNum +
                ", isWithdrawCoupon=" + isWithdrawCoupon +
                ", isOpenRewardToday=" + isOpenRewardToday +
                ", deliveryStatus=" + deliveryStatus +
                ", fullApkName=" + fullApkName +
                ", fullPackageName=" + fullPackageName +
                ", fullInstallDownloadUrl=" + fullInstallDownloadUrl +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
        {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // GameBodyCell.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        GameBodyCell that = (GameBodyCell) o;
        // Compares selected fields only. gameType, deliveryStatus, serverStatus, downloadProgress,
        // isUnlockBean and rewardInfo are ignored, so two cells that differ only in these are
        // equal, e.g. the same game at 10% and at 90% download.
        return showType == that.showType &&
                nexCoins == that.nexCoins &&
                showCash == that.showCash &&
                nexChips == that.nexChips &&
                firstReward == that.firstReward &&
                level == that.level &&
                currentVersion == that.currentVersion &&
                status == that.status &&
                fightNum == that.fightNum &&
                loadingProgressColor == that.loadingProgressColor &&
                nextCouponNum == that.nextCouponNum &&
                isWithdrawCoupon == that.isWithdrawCoupon &&
                totalTime == that.totalTime &&
                nextDuration == that.nextDuration &&
                Objects.equals(packageName, that.packageName) &&
                Objects.equals(apkUrl, that.apkUrl) &&
                Objects.equals(category, that.category) &&
                Objects.equals(firstCategory, that.firstCategory) &&
                Objects.equals(apkName, that.apkName) &&
                Objects.equals(apkTitle, that.apkTitle) &&
                Objects.equals(hint, that.hint) &&
                Objects.equals(nextChipsImgUrl, that.nextChipsImgUrl) &&
                Objects.equals(levelImg, that.levelImg) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(reason, that.reason) &&
                Objects.equals(orientation, that.orientation) &&
                Objects.equals(loadingUrl, that.loadingUrl) &&
                Objects.equals(loadingIcon, that.loadingIcon) &&
                Objects.equals(launchMode, that.launchMode) &&
                Objects.equals(code, that.code) &&
                Objects.equals(gameIcon, that.gameIcon) &&
                Objects.equals(adConfig, that.adConfig) &&
                Objects.equals(gamePlayPage, that.gamePlayPage) &&
                Objects.equals(sideTitle, that.sideTitle) &&
                Objects.equals(sideImageUrl, that.sideImageUrl);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares (adConfig and gamePlayPage are left
        // out), so equal cells still produce equal hashes.
        return Objects
                .hash(packageName, apkUrl, category, firstCategory, showType, apkName, apkTitle, hint, nexCoins,
                      showCash, nexChips, nextChipsImgUrl, firstReward, level, levelImg, imageUrl, currentVersion,
                      status, reason, fightNum, orientation, loadingUrl, loadingIcon, loadingProgressColor,
                      launchMode,
                      code,
                      nextCouponNum, isWithdrawCoupon, gameIcon, sideTitle, sideImageUrl, totalTime, nextDuration);
    }

    /**
     * 获取分类
     *
     * @return
     */
    public CharSequence getAllCategoryStr() {
        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty string take
        // the same branch.
        if (TextUtils.isEmpty(category) && TextUtils.isEmpty(firstCategory))
        {
            // Returns an empty CharSequence rather than null when neither name is set.
            return "";
        }
        if (TextUtils.isEmpty(firstCategory))
        {
            return category;
        }
        if (TextUtils.isEmpty(category))
        {
            return firstCategory;
        }
        //九宫格、边缘、转转转、老虎机、刮刮乐
        if (firstCategory.length() <= 2 && category.length() <= 2)
        {
            // Both names are at most two characters long, so they are joined by a bar with thin
            // spaces on each side, e.g. A and B give "A | B". Html.fromHtml returns a Spanned,
            // which is why the method returns CharSequence.
            return Html.fromHtml(firstCategory + "&thinsp;|&thinsp;" + category);
        }
        // From here on, both names are non-empty and at least one is longer than two characters,
        // so the longer one wins. On a tie firstCategory is kept: lengths 3 and 3 give
        // firstCategory, while lengths 2 and 4 give the four-character name.
        if (category.length() == firstCategory.length())
        {
            return firstCategory;
        }
        if (category.length() < firstCategory.length())
        {
            return firstCategory;
        }
        if (category.length() > firstCategory.length())
        {
            return category;
        }
        return "";
    }

    @Override
    public int getItemType() {
        // A delivery game is one with gameType 5; its deliveryStatus then chooses between the two
        // delivery layouts.
        if (isDeliveryGame())
        {
            // Both -1 and 0 count as still downloading; any other value, e.g. 1, gives
            // VIEW_TYPE_DELIVERY_GAME.
            if (deliveryStatus == -1 || deliveryStatus == 0)
            {
                return VIEW_TYPE_DELIVERY_GAME_DOWNLOADING;
            }
            return VIEW_TYPE_DELIVERY_GAME;

        }
        // Every game type other than 5, including H5, U3D and droid games, uses the normal layout.
        return VIEW_TYPE_NORMAL;
    }
}
