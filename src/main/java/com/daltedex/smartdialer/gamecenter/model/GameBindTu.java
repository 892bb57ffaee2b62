package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All three lists stay null until assigned, since no defaults are set.
 */
public class GameBindTu implements Serializable {

    @c(a = "fullscreen_tu")
    public ArrayList<Integer> fullscreenTus;

    @c(a = "ezdiv")
    public ArrayList<String> ezDivs;

    @c(a = "reward_tu")
    public ArrayList<Integer> rewardTus;
}
