/*
 * Two integer mode constants, NORMAL as 0 and RADICAL as 1, plus one shared instance behind a
 * private constructor.
 */
package com.daltedex.smartdialer.framework.widget.funny;

public final class FunnyWidgetMode {
    public static final int NORMAL = 0;
    public static final int RADICAL = 1;
    public static final FunnyWidgetMode INSTANCE = new FunnyWidgetMode();

    private FunnyWidgetMode() {
    }
}
