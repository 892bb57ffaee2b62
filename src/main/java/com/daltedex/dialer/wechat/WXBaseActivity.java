/*
 * Receives results from the WeChat Open SDK: on creation or on a new intent it passes the intent
 * to a WXApiHelpler with itself as the event handler. In onCreate it finishes right after that
 * hand-off. onResp sorts each response. Mini-program launch results go out as a local broadcast on
 * ACTION_WEIXIN_PROGRAM; responses whose transaction contains share_contact are dropped. Auth
 * responses pass their code to WXShareCallbackManager, and the rest become an ACTION_WEIXIN_SHARE
 * broadcast sent through Context.sendBroadcast, so receivers must register the matching way.
 */
package com.daltedex.dialer.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daltedex.base.tplog.TLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.Serializable;

public class WXBaseActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    public static final String WEIXIN_SYNCING_NOTIFICATION_CLICK = "weixin_syncing_notification_click";

    public static final String ACTION_WEIXIN_SHARE = "action_weixin_share";
    public static final String EXTRA_WEIXIN_SHARE_TAG = "extra_weixin_share_tag";
    public static final String EXTRA_WEIXIN_SHARE_SUCCESS = "extra_weixin_share_success";

    /**
     * Created in onCreate; onNewIntent depends on it already being set.
     */
    private WXApiHelpler mWXhelpler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "WXEntryActivity onCreate in");
        Intent intent = getIntent();
        transferNotificatoinClick(intent);

        mWXhelpler = new WXApiHelpler(this);
        mWXhelpler.handleIntent(this.getIntent(), this);
        this.finish();
    }

    private void transferNotificatoinClick(Intent intent) {
        boolean fromNotification = intent.getBooleanExtra(
                WEIXIN_SYNCING_NOTIFICATION_CLICK, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWXhelpler.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {
        Log.i(TAG, String.format("onReq arg0=[%s]", arg0));
    }

    @Override
    public void onResp(BaseResp arg0) {
        TLog.i(TAG, "onResp arg0=[%s]", arg0);
        // A null response is logged above and otherwise ignored.
        if (arg0 == null) {
            return;
        }

        TLog.i(TAG, "onResp arg0.transaction=[%s]", arg0.transaction);
        Log.i(TAG, String.format(
                "onResp arg0.transaction=[%s], arg0.errCode=[%s]",
                arg0.transaction, arg0.errCode));

        // Mini-program results are checked first, so they are broadcast even when their
        // transaction contains share_contact.
        if (arg0.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
            WXProgramRespone response = new WXProgramRespone(arg0.errCode, arg0.errStr);

            Intent intent = new Intent(ACTION_WEIXIN_PROGRAM);
            intent.putExtra(EXTRA_WEIXIN_PROGRAM_SUCCESS, arg0.errCode == 0);

            // Error text is attached only on failure; for example, errCode -2 with a null errStr
            // sends success=false with no errmsg extra.
            if (arg0.errCode != 0 && arg0.errStr != null) {
                intent.putExtra(EXTRA_WEIXIN_PROGRAM_ERRMSG, arg0.errStr);
            }
            lbm.sendBroadcast(intent);
            Log.e(TAG, "send broadcast6");

            return;
        }

        // A transaction such as "share_contact_1" ends here, before the auth and share branches,
        // and produces no broadcast.
        if (TextUtils.isEmpty(arg0.transaction) == false
                && arg0.transaction.contains("share_contact")) {
            return;
        }
        // SendAuth responses end here and are never broadcast as shares; their code goes to
        // onAuthSucceed.
        if (arg0 instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) arg0;
            TLog.i(TAG, "onResp arg0.transaction=[%s] arg0.code=[%s]",
                    arg0.transaction, resp.code);
            Log.i(TAG,
                    String.format(
                            "onResp arg0.transaction=[%s] arg0.code=[%s]",
                            arg0.transaction, resp.code));
            WXShareCallbackManager.getInst().onAuthSucceed(resp.code);
            return;
        }

        Intent intent = new Intent();
        TLog.i(TAG, "onResp arg0.errCode=[%s]", arg0.errCode);
        // A failure is broadcast even with an empty transaction tag, but a success needs a tag:
        // errCode 0 with an empty transaction sends nothing.
        if (arg0.errCode != 0) {
            intent.setAction(ACTION_WEIXIN_SHARE);
            intent.putExtra(EXTRA_WEIXIN_SHARE_SUCCESS, false);
            intent.putExtra(EXTRA_WEIXIN_SHARE_TAG, arg0.transaction);
            sendBroadcast(intent);
        } else {
            if (TextUtils.isEmpty(arg0.transaction)) {
                return;
            }
            intent.setAction(ACTION_WEIXIN_SHARE);
            intent.putExtra(EXTRA_WEIXIN_SHARE_SUCCESS, true);
            intent.putExtra(EXTRA_WEIXIN_SHARE_TAG, arg0.transaction);
            sendBroadcast(intent);
        }
        // Reached only after one of the two share broadcasts has been sent.
        TLog.i(TAG, "WEIXIN response %s", String.valueOf(arg0.errCode));
    }

    public static final String ACTION_WEIXIN_PROGRAM = "com.game.matrix_luckygame.action_weixin_program";
    public static final String EXTRA_WEIXIN_PROGRAM_SUCCESS = "extra_weixin_program_success";
    public static final String EXTRA_WEIXIN_PROGRAM_ERRMSG = "extra_weixin_program_errmsg";
    /**
     * A null errMsg is stored as an empty string, so errMsg is never null.
     */
    public class WXProgramRespone implements Serializable {
        int errorCode;
        String errMsg;

        public WXProgramRespone(int errorCode, String errMsg) {
            if (errMsg == null) {
                errMsg = "";
            }
            this.errorCode = errorCode;
            this.errMsg = errMsg;
        }
    }
}
