package com.daltedex.dialer.wechat;

import android.content.Context;
import android.content.Intent;

import com.game.matrix_luckygame.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat API, under the app's WeChat app id.
 */
public class WXApiHelpler {
    private final IWXAPI api;

    public WXApiHelpler(Context context) {
        api = WXAPIFactory.createWXAPI(context, context.getString(R.string.weixin_app_id), false);
    }

    /**
     * Hands a request or response WeChat sent to the handler; returns false for an intent that
     * does not come from WeChat.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }
}
