/*
 * Detail payload of a recommend tab item, exposing its entries as a list of GameBodyCell subtypes.
 */
package com.daltedex.smartdialer.home.recommend.bean;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

import java.util.ArrayList;


public interface RecommendTabItemDetail {

    <T extends GameBodyCell> ArrayList<T> listData();

}
