/*
 * Describes one game as parsed from JSON by Gson: each field is bound to a snake_case key through
 * @SerializedName, the nested screenShotBean and ApkInfoBean types hold the per-image and package
 * data, and adConfig points at a GameAdConfig. Every type in the graph implements Serializable, so
 * a whole instance, lists included, can go through Java serialization. The static mock() fills a
 * sample instance by hand. Any field it does not set keeps its Java default (null, 0 or false).
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CPGameDetailBean implements Serializable {

    /**
     * 游戏详情
     * */
    @SerializedName("description")
    public String description;

    /**
     * 游戏名称
     * */
    @SerializedName("app_label")
    public String appLabel;

    /**
     * 游戏标签
     * */
    @SerializedName("tags_highlight")
    public List<String> tagsHighlight;

    /**
     * 游戏 ICON
     * */
    @SerializedName("app_icon")
    public String appIcon;

    /**
     * 游戏截图
     * */
    @SerializedName("screen_shots")
    public List<screenShotBean> screenShots;

    /**
     * 游戏开发者
     * */
    @SerializedName("developer_name")
    public String developerName;

    /**
     * 游戏 apk 链接
     * */
    @SerializedName("apk_url")
    public String apkUrl;

    /**
     * 是否横屏
     * */
    @SerializedName("is_horizontal")
    public boolean isHorizontal;

    /**
     * 启动页
     * */
    @SerializedName("launcher_activity")
    public String launcherActivity;

    /**
     * 游戏评分
     * */
    @SerializedName("game_score")
    public int gameScore;

    /**
     * 玩家数量
     * */
    @SerializedName("user_fights")
    public int userFights;

    /**
     * Bound to the "coins" key; an absent key leaves 0, which callers cannot tell apart from an
     * explicit 0.
     */
    @SerializedName("coins")
    public int coins;

    /**
     * Never set by mock(), so it is null on the sample instance.
     */
    @SerializedName("application_id")
    public String applicationId;

    /**
     * Holds the package details; mock() sets only apkSize, versionName and uploadTime on it.
     */
    @SerializedName("apk_info")
    public ApkInfoBean apkInfo;

    /**
     * Null when the JSON has no "ad_config" object, and always null from mock(), so the
     * GameAdConfig helpers cannot be called through it without a null check.
     */
    @SerializedName("ad_config")
    public GameAdConfig adConfig;

    /**
     * One screenshot entry; the lowercase type name is the one the screenShots list and mock()
     * use.
     */
    public static class screenShotBean implements Serializable {
        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;

        @SerializedName("color")
        public String color;

        /**
         * Per-image orientation flag, separate from the game-level isHorizontal of the outer
         * class; both use the same JSON key name at different nesting levels.
         */
        @SerializedName("is_horizontal")
        public boolean isHorizontal;

        @SerializedName("url")
        public String url;

        /**
         * Also bound to "size"; Gson resolves keys per object, so this does not clash with
         * ApkInfoBean.apkSize.
         */
        @SerializedName("size")
        public int size;
    }

    public static class ApkInfoBean implements Serializable {
        @SerializedName("game_id")
        public String gameId;

        @SerializedName("version_code")
        public int versionCode;

        @SerializedName("version_name")
        public String versionName;

        @SerializedName("file_name")
        public String fileName;

        /**
         * The Java name differs from the JSON key "size"; an int caps the value at 2147483647, and
         * mock() stores 47014975 here.
         */
        @SerializedName("size")
        public int apkSize;

        /**
         * A long, unlike the other numeric fields; mock() stores 1614930206L here.
         */
        @SerializedName("upload_time")
        public long uploadTime;
    }

    /**
     * Builds a sample detail without any network or JSON. It sets description, appLabel, four
     * tags, an icon URL, seven screenshots, developerName and apkInfo. It leaves apkUrl,
     * launcherActivity, applicationId, adConfig and the int and boolean fields at their defaults.
     * Each call returns a new instance with new lists.
     */
    public static CPGameDetailBean mock() {
        CPGameDetailBean model = new CPGameDetailBean();
        model.description = "可爱激萌的阿波在《保卫萝卜2》中开启新冒险啦！躲在暗处的小怪物们正蠢蠢欲动，但阿波一点都不怕，因为我们有全新秘密炮塔！因为我们有全新秘密炮塔！秘密炮塔！\n" +
                "\n" +
                "《保卫萝卜2》是国民级手游《保卫萝卜》的续作，它除了完美继承前作轻松趣味的塔防玩法和清新Q萌的游戏画风外，更是开创了诸多新玩法！\n" +
                "\n" +
                "必玩保卫萝卜2电脑版的几大理由：\n" +
                "保卫萝卜2电脑版可与手机好友一同畅玩，和好友们一起畅游游戏世界可爱激萌的阿波在《保卫萝卜2》中开启新冒险啦！躲在暗处的小怪物们正蠢蠢欲动，但阿波一点都不怕，因为我们有全新秘密炮塔！因为我们有全新秘密炮塔！秘密炮塔！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "《保卫萝卜2》是国民级手游《保卫萝卜》的续作，它除了完美继承前作轻松趣味的塔防玩法和清新Q萌的游戏画风外，更是开创了诸多新玩法！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "必玩保卫萝卜2电脑版的几大理由：\\n\" +\n                \"" +
                "保卫萝卜2电脑版可与手机好友一同畅玩，和好友们一起畅游游戏世界可爱激萌的阿波在《保卫萝卜2》中开启新冒险啦！躲在暗处的小怪物们正蠢蠢欲动，但阿波一点都不怕，因为我们有全新秘密炮塔！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "《保卫萝卜2》是国民级手游《保卫萝卜》的续作，它除了完美继承前作轻松趣味的塔防玩法和清新Q萌的游戏画风外，更是开创了诸多新玩法！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "必玩保卫萝卜2电脑版的几大理由：\\n\" +\n                \"" +
                "保卫萝卜2电脑版可与手机好友一同畅玩，和好友们一起畅游游戏世界可爱激萌的阿波在《保卫萝卜2》中开启新冒险啦！躲在暗处的小怪物们正蠢蠢欲动，但阿波一点都不怕，因为我们有全新秘密炮塔！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "《保卫萝卜2》是国民级手游《保卫萝卜》的续作，它除了完美继承前作轻松趣味的塔防玩法和清新Q萌的游戏画风外，更是开创了诸多新玩法！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "必玩保卫萝卜2电脑版的几大理由：\\n\" +\n                \"" +
                "保卫萝卜2电脑版可与手机好友一同畅玩，和好友们一起畅游游戏世界可爱激萌的阿波在《保卫萝卜2》中开启新冒险啦！躲在暗处的小怪物们正蠢蠢欲动，但阿波一点都不怕，因为我们有全新秘密炮塔！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "《保卫萝卜2》是国民级手游《保卫萝卜》的续作，它除了完美继承前作轻松趣味的塔防玩法和清新Q萌的游戏画风外，更是开创了诸多新玩法！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "必玩保卫萝卜2电脑版的几大理由：\\n\" +\n                \"" +
                "保卫萝卜2电脑版可与手机好友一同畅玩，和好友们一起畅游游戏世界可爱激萌的阿波在《保卫萝卜2》中开启新冒险啦！躲在暗处的小怪物们正蠢蠢欲动，但阿波一点都不怕，因为我们有全新秘密炮塔！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "《保卫萝卜2》是国民级手游《保卫萝卜》的续作，它除了完美继承前作轻松趣味的塔防玩法和清新Q萌的游戏画风外，更是开创了诸多新玩法！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "必玩保卫萝卜2电脑版的几大理由：\\n\" +\n                \"" +
                "保卫萝卜2电脑版可与手机好友一同畅玩，和好友们一起畅游游戏世界可爱激萌的阿波在《保卫萝卜2》中开启新冒险啦！躲在暗处的小怪物们正蠢蠢欲动，但阿波一点都不怕，因为我们有全新秘密炮塔！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "《保卫萝卜2》是国民级手游《保卫萝卜》的续作，它除了完美继承前作轻松趣味的塔防玩法和清新Q萌的游戏画风外，更是开创了诸多新玩法！\\n\" +\n                \"" +
                "\\n\" +\n                \"" +
                "必玩保卫萝卜2电脑版的几大理由：\\n\" +\n                \"" +
                "保卫萝卜2电脑版可与手机好友一同畅玩，和好友们一起畅游游戏世界,因为我们有全新秘密炮塔！因为我们有全新秘密炮塔！秘密炮塔！";
        model.appLabel = "高跟我最美";
        List<String> tags = new ArrayList<>();
        tags.add("休闲");
        tags.add("益智");
        tags.add("竞技");
        tags.add("闯关");
        model.tagsHighlight = tags;
        model.appIcon = "https://p9-ohy.byteimg.com/tos-cn-i-oak1vpw13c/8dabdd5589f449b29cb0308ea0ebbffa~tplv-oak1vpw13c-obj.webp";
        // Each screenshot gets only url and isHorizontal; width, height and size stay 0 and color
        // stays null.
        screenShotBean screenShot1 = new screenShotBean();
        screenShot1.url = "https://p1-ohy.byteimg.com/tos-cn-i-oak1vpw13c/cea8bfb2ab124960a8c868683586fe39~tplv-oak1vpw13c-obj.webp";
        screenShot1.isHorizontal = false;

        screenShotBean screenShot2 = new screenShotBean();
        screenShot2.url = "https://p1-ohy.byteimg.com/tos-cn-i-oak1vpw13c/a5702d79952844be88818f4fbeab6fe6~tplv-oak1vpw13c-obj.webp";
        screenShot2.isHorizontal = false;

        screenShotBean screenShot3 = new screenShotBean();
        screenShot3.url = "https://p9-ohy.byteimg.com/tos-cn-i-oak1vpw13c/94d8fb97af0c492fbdf0bd14ac026b94~tplv-oak1vpw13c-obj.webp";
        screenShot3.isHorizontal = false;

        screenShotBean screenShot4 = new screenShotBean();
        screenShot4.url = "https://p6-ohy.byteimg.com/tos-cn-i-oak1vpw13c/6ce2f5e539c2474c9a85c5def5575535~tplv-oak1vpw13c-obj.webp";
        screenShot4.isHorizontal = false;

        screenShotBean screenShot5 = new screenShotBean();
        screenShot5.url = "https://p9-ohy.byteimg.com/tos-cn-i-oak1vpw13c/119f035368934594996b3a4d8fef048f~tplv-oak1vpw13c-obj.webp";
        screenShot5.isHorizontal = false;

        // screenShot6 repeats screenShot4's URL and screenShot7 repeats screenShot5's, so the
        // seven entries point at five distinct images.
        screenShotBean screenShot6 = new screenShotBean();
        screenShot6.url = "https://p6-ohy.byteimg.com/tos-cn-i-oak1vpw13c/6ce2f5e539c2474c9a85c5def5575535~tplv-oak1vpw13c-obj.webp";
        screenShot6.isHorizontal = false;

        screenShotBean screenShot7 = new screenShotBean();
        screenShot7.url = "https://p9-ohy.byteimg.com/tos-cn-i-oak1vpw13c/119f035368934594996b3a4d8fef048f~tplv-oak1vpw13c-obj.webp";
        screenShot7.isHorizontal = false;

        // ArrayList keeps insertion order, so the list runs from screenShot1 to screenShot7.
        List<screenShotBean> screens = new ArrayList<>();
        screens.add(screenShot1);
        screens.add(screenShot2);
        screens.add(screenShot3);
        screens.add(screenShot4);
        screens.add(screenShot5);
        screens.add(screenShot6);
        screens.add(screenShot7);
        model.screenShots = screens;
        model.developerName = "示例互娱工作室";

        // gameId, fileName and versionCode stay unset (null, null and 0).
        ApkInfoBean apkInfo = new ApkInfoBean();
        apkInfo.apkSize = 47014975;
        apkInfo.versionName = "1.1.2";
        apkInfo.uploadTime = 1614930206L;
        model.apkInfo = apkInfo;

        return model;
    }

}
