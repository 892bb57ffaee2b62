package com.game.matrix_luckygame.wxapi;

import com.daltedex.dialer.wechat.WXBaseActivity;

/**
 * The activity WeChat calls back, at the name WeChat expects: the app's package + .wxapi.
 */
public class WXEntryActivity extends WXBaseActivity {
}
