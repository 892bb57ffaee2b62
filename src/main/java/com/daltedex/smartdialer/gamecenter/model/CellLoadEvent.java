package com.daltedex.smartdialer.gamecenter.model;

/**
 * A game package event on the RxBus: TYPE_DOWNLOADED when it has been downloaded, TYPE_STARTED
 * when the game has been started.
 */
public class CellLoadEvent {
    public static final int TYPE_DOWNLOADED = 1;
    public static final int TYPE_STARTED = 2;

    public final int type;
    public final String code;
    public final String apkName;

    private CellLoadEvent(int type, String code, String apkName) {
        this.type = type;
        this.code = code;
        this.apkName = apkName;
    }

    public static CellLoadEvent newInstance(int type, String code, String apkName) {
        return new CellLoadEvent(type, code, apkName);
    }
}
