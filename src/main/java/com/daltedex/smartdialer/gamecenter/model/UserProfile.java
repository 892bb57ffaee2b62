/*
 * Holds the user's profile and balances as parsed by Gson, and mirrors part of them into UserPref
 * under fixed string keys. recordUserProfile writes eight values, and the recordUser helpers each
 * write a single one under the same keys. generateUserProfileFromLocalStorage reads back only the
 * picture, nickname, gender and birthday, so balances keep their defaults. getBirthday turns the
 * seconds-based birthday into a yyyy-MM-dd string, which getSampleInfo parses for the year to
 * build a short gender·age·login summary.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息
 */

@SuppressWarnings(value = {"unused", "FieldCanBeLocal"})
public class UserProfile implements Serializable {

    // getSampleInfo takes the year from split("-")[0], which depends on this pattern putting the
    // year first.
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    // An unset gender parses as 0, which is none of these codes, and getGender maps it to "未知"
    // just like GENDER_UNKNOWN.
    public static final int GENDER_UNKNOWN = 1;
    public static final int GENDER_MALE = 2;
    public static final int GENDER_FEMALE = 3;

    public static final String MALE = "male";
    public static final String FEMALE = "female";

    @SerializedName("profile_picture")
    public String profilePic;

    @SerializedName("nick_name")
    public String nick;

    @SerializedName("gender")
    public int gender;

    // Seconds, not milliseconds; 0 means no birthday, and both getBirthday and getSampleInfo test
    // for it.
    @SerializedName("birthday")
    public long birthdayInSec;

    @SerializedName("chips")
    public int chips;

    @SerializedName("coins")
    public int coins;

    @SerializedName("bean_amount")
    public long beanNum;

    @SerializedName("current_access_bean")
    public long waitGetBean;

    @SerializedName("unlock_bean")
    public boolean isUnlockBean;

    @SerializedName("left_days")
    public int unlockBeanLeftDays;

    /**
     * 用户加入时间
     */
    @SerializedName("created_time")
    public String activateTime;

    @SerializedName("cash")
    public int cash;

    @SerializedName("coupon_cnt")
    public long couponCount;

    @SerializedName("time_limit_today_cnt")
    public int timeLimitTodayCnt;

    @SerializedName("time_limit_valid_cnt")
    public int timeLimitValidCnt;

    @SerializedName("member_info")
    public MemberInfoModel memberInfoModel;

    public String getBirthday() {
        if (birthdayInSec == 0)
        {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        // Date takes milliseconds, so the seconds are multiplied by 1000, e.g. 86400 becomes
        // 86400000. The formatter uses the device's default time zone, so the printed day can
        // differ between zones.
        return simpleDateFormat.format(new Date(birthdayInSec * 1000));
    }

    @Override
    public String toString() {
        return "UserProfile{" +
                "profilePic='" + profilePic + '\'' +
                ", nick='" + nick + '\'' +
                ", gender='" + gender + '\'' +
                ", birthdayInSec='" + birthdayInSec + '\'' +
                ", chips=" + chips +
                ", coins=" + coins +
                ", cash=" + cash +
                '}';
    }

    // Writes under the same key that recordUserProfile uses, so either path updates one stored
    // entry.
    public void recordUserCoins() {
        UserPref.setKey("key_user_profile_coins", coins);
    }

    public void recordUserBeans() {
        UserPref.setKey("key_user_profile_beans", beanNum);
    }

    public void recordUserUnlockBean() {
        UserPref.setKey("key_user_is_unlock_bean", isUnlockBean);
    }


    public void recordUserProfile() {
        UserPref.setKey("key_user_profile_head_img_url", profilePic);
        UserPref.setKey("key_user_profile_nick_name", nick);
        UserPref.setKey("key_user_profile_gender", gender);
        // Stores "" when birthdayInSec is 0, because getBirthday returns an empty string in that
        // case.
        UserPref.setKey("key_user_profile_birthday", getBirthday());
        // The value stored is seconds, and generateUserProfileFromLocalStorage reads it back into
        // birthdayInSec, so the round trip keeps the unit.
        UserPref.setKey("key_user_profile_birthday_in_millis", birthdayInSec);
        UserPref.setKey("key_user_profile_coins", coins);
        UserPref.setKey("key_user_profile_beans", beanNum);
        UserPref.setKey("key_user_is_unlock_bean", isUnlockBean);
    }

    public static UserProfile generateUserProfileFromLocalStorage() {
        UserProfile userProfile = new UserProfile();
        userProfile.profilePic = UserPref.getKeyString("key_user_profile_head_img_url", "");
        userProfile.nick = UserPref.getKeyString("key_user_profile_nick_name", "");
        // Defaults to GENDER_UNKNOWN, so a fresh install reads back as "未知".
        userProfile.gender = UserPref.getKeyInt("key_user_profile_gender", GENDER_UNKNOWN);
        userProfile.birthdayInSec = UserPref.getKeyLong("key_user_profile_birthday_in_millis", 0L);
        return userProfile;
    }

    /**
     * 获取例如 男·20岁·未登录
     *
     * @return 用户简要信息
     */
    public String getSampleInfo() {
        String gender = getGender();
        String birthday;
        int age = 0;
        if (!TextUtils.isEmpty(getBirthday()))
        {
            String[] split = getBirthday().split("-");
            // Whole-year difference only: month and day are ignored, so a user whose birthday is
            // still ahead this year counts one year older.
            age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(split[0]);
        }
        if (birthdayInSec == 0)
        {
            birthday = "未知";
        } else
        {
            // Reached only with a birthday set, so age comes from the branch above, e.g. "24岁".
            birthday = String.format("%s岁", age);
        }
        boolean isLogin = AccountUtil.isLogged();
        String loginState = "";
        if (!isLogin)
        {
            loginState = "·未登录";
        }
        // Joined with the middle dot, e.g. "男·24岁" when logged in, or "未知·未知·未登录" when nothing is
        // known and the user is logged out.
        return String.format("%s·%s%s", gender, birthday, loginState);
    }

    public String getGender()
    {
        // GENDER_MALE maps to "男" and GENDER_FEMALE to "女". Every other value, including
        // GENDER_UNKNOWN and an unset 0, maps to "未知".
        return gender == GENDER_MALE ? "男" : gender == GENDER_FEMALE ? "女" : "未知";
    }
}
