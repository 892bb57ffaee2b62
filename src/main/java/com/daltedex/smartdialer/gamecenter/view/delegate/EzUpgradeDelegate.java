/*
 * Runs an upgrade check through EzUpgradeClient and reacts to the two results its listener
 * reports. If an upgrade is offered with a download URL, it requests the reward config from
 * NetApiManager. It then shows an UpgradeDialog, with reward data or without it. If there is no
 * data or no URL, it calls the failure listener instead. If the upgrade has been completed, it
 * requests the reward config again and then claims the reward using the stored last app version
 * and the channel code. The callback returned by checkUpgrade is kept in a field and handed to
 * each dialog this flow shows.
 */
package com.daltedex.smartdialer.gamecenter.view.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.ezdist.EzUpgradeClient;
import com.daltedex.ezdist.IDialogStateCallback;
import com.daltedex.ezdist.OnEzUpgradeListener;
import com.daltedex.ezdist.model.UpgradeDataBean;
import com.daltedex.ezdist.util.SPUtil;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.gamecenter.dialog.UpgradeDialog;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.game.baseutil.withdraw.model.UpgradeRewardData;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * EzUpgrade委托类
 */
public class EzUpgradeDelegate {

    private final Context mContext;
    private final FragmentManager mFragmentManager;
    /**
     * Used to post the dialog onto its message queue; its context is read in the constructor, so
     * it must be non-null there.
     */
    private final View mRootView;
    /**
     * May be null; every call to it is guarded.
     */
    private final IUpgradeFailedListener mFailedListener;
    /**
     * Supplied by the caller; when null, network requests still run but are not added to it.
     */
    private final CompositeSubscription mSubscriptions;

    public EzUpgradeDelegate(View rootView, FragmentManager fragmentManager, IUpgradeFailedListener failedListener, CompositeSubscription subscriptions) {
        this.mRootView = rootView;
        this.mContext = rootView.getContext();
        this.mFragmentManager = fragmentManager;
        this.mFailedListener = failedListener;
        this.mSubscriptions = subscriptions;
    }

    /**
     * 执行EzUpgrade检查
     */
    public void doEzUpgradeCheck() {
        checkUpgrade();
    }


    /**
     * Set from the value checkUpgrade returns and passed to every UpgradeDialog shown.
     */
    private IDialogStateCallback mDialogStateCallback;

    private void checkUpgrade() {
        mDialogStateCallback = EzUpgradeClient.INSTANCE.checkUpgrade(new OnEzUpgradeListener() {
            @Override
            public void upgradeSuccessful() {
                claimUpgradeReward();
            }

            @Override
            public void showDialog(UpgradeDataBean upgradeDataBean) {
                // A null bean or an empty download URL counts as a failed check: the listener is
                // told and no dialog appears.
                if (upgradeDataBean == null || TextUtils.isEmpty(upgradeDataBean.getApk_download_url())) {
                    if (mFailedListener != null) {
                        mFailedListener.call();
                    }
                } else {
                    TLog.i("xialoong", "need upgrade");
                    // The dialog is only shown once the reward config request below finishes,
                    // whether it succeeds or fails.
                    getUpgradeRewardConfig(upgradeDataBean);
                }
            }
        });
    }

    private void getUpgradeRewardConfig(UpgradeDataBean upgradeDataBean) {
        Subscription subscription = NetApiManager.getInstance().getUpgradeRewardConfig(new NetApiManager.ObserverCallBack<BaseResponse<UpgradeRewardData>>() {
            @Override
            public void onNext(BaseResponse<UpgradeRewardData> response) {
                // Result code 2000 with a non-null result is the only case that passes reward data
                // on to the dialog.
                if (response != null && response.resultCode == 2000 &&
                        response.result != null) {
                    showUpgradeDialog(response.result, upgradeDataBean);
                } else {
                    // Any other response, like an error, still shows the dialog, just with null
                    // reward data.
                    showUpgradeDialog(null, upgradeDataBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                showUpgradeDialog(null, upgradeDataBean);
            }
        });
        // Adding it lets the caller cancel the request together with its other subscriptions.
        if(mSubscriptions != null) {
            mSubscriptions.add(subscription);
        }
    }

    /**
     * The version the dialog offered is installed: claim the reward for upgrading, of the type
     * the backend gives for it, from the version the dialog was shown on.
     */
    private void claimUpgradeReward() {
        Subscription subscription = NetApiManager.getInstance().getUpgradeRewardConfig(new NetApiManager.ObserverCallBack<BaseResponse<UpgradeRewardData>>() {
            @Override
            public void onNext(BaseResponse<UpgradeRewardData> response) {
                // The reward is requested only when the config call returns code 2000 with a
                // result; otherwise nothing is claimed.
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // The stored int version is sent as text, e.g. 105 becomes "105".
                    String oldAppVersion = String.valueOf(SPUtil.getInstance().getInt("KEY_LAST_APP_VERSION"));
                    // The reward type comes from the config response just received, not from a
                    // cached value.
                    NetApiManager.getInstance().fetchUpgradeReward(response.result.type, ChannelCodeUtils.getChannelCode(mContext), oldAppVersion,
                            new NetApiManager.ObserverCallBack<BaseResponse<SendCoins>>() {
                                @Override
                                public void onNext(BaseResponse<SendCoins> sendCoins) {
                                    // The claim result is only logged; a null response logs null.
                                    TLog.i("xialoong", "upgrade reward: %s", sendCoins == null ? null : sendCoins.resultCode);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    TLog.printStackTrace(e);
                                }
                            });
                }
            }

            @Override
            public void onError(Throwable e) {
                TLog.printStackTrace(e);
            }
        });
        if (mSubscriptions != null) {
            mSubscriptions.add(subscription);
        }
    }

    private void showUpgradeDialog(UpgradeRewardData upgradeRewardData, UpgradeDataBean upgradeDataBean) {
        if (mRootView != null) {
            // Posting runs the dialog code on the view's message queue; the activity is checked
            // inside the runnable because it may have finished while the request was in flight.
            mRootView.post(() -> {
                // If the activity is gone, no dialog is shown and the failure listener is not
                // called.
                if (ContextUtil.activityIsAlive(mContext)) {
                    UpgradeDialog dialog = UpgradeDialog.newInstance(upgradeDataBean, upgradeRewardData);
                    dialog.setDialogStateCallback(mDialogStateCallback);
                    dialog.setOnDismissListener(d -> TLog.i("DialogManager", "EzUpgrade弹窗关闭"));
                    dialog.show(mFragmentManager, "upgradeDialog");
                }
            });
        } else {
            // Without a root view there is nothing to post to, so this counts as a failed check.
            if (mFailedListener != null) {
                mFailedListener.call();
            }
        }
    }

    /**
     * 升级失败监听器
     */
    public interface IUpgradeFailedListener {
        /**
         * 当升级检查失败时调用
         */
        void call();
    }
}
