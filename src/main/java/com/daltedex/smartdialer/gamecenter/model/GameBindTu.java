/*
 * Holds three Gson-mapped lists, integers under "fullscreen_tu" and "reward_tu" and strings under
 * "ezdiv"; an absent key leaves its list null.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GameBindTu implements Serializable {

    @SerializedName("fullscreen_tu")
    public ArrayList<Integer> fullscreenTus;

    @SerializedName("ezdiv")
    public ArrayList<String> ezDivs;

    @SerializedName("reward_tu")
    public ArrayList<Integer> rewardTus;
}
