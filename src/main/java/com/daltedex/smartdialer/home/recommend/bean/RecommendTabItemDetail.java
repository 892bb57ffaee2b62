package com.daltedex.smartdialer.home.recommend.bean;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

import java.util.ArrayList;

import kotlin.h;

/**
 * The element type is chosen by the caller and is not checked.
 */
@h
public interface RecommendTabItemDetail {

    <T extends GameBodyCell> ArrayList<T> listData();

}
