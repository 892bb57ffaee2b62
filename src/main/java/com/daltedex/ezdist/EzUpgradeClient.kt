package com.daltedex.ezdist

import com.daltedex.business.bbase
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getDisplayNumFromString
import com.daltedex.ezdist.util.upgradeLog
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The client of the upgrade service: with the account's token it asks whether a newer version of
 * this app is offered on its channel, and hands the offer to the listener on the main thread,
 * unless the offer's dialog was already shown as often as its rule allows.
 */
object EzUpgradeClient {
    private const val TAG = "EzUpgradeClient"

    class AppVersionInfo(val appVersionCode: Int)

    interface Service {
        @GET("/ezdist/upgrade")
        fun check(@Query("_token") token: String?, @Query("channel_code") channelCode: String,
                  @Query("app_version") appVersion: Int): Observable<BaseResponse<UpgradeDataBean>>
    }

    private var token: String? = null
    var mAppVersionInfo: AppVersionInfo? = null
    var mListener: OnEzUpgradeListener? = null

    fun setToken(token: String?) {
        this.token = token
    }

    /**
     * First tells whether the version the last dialog offered was installed, then asks for an
     * offer. The returned callback records the stages of the dialog that shows it.
     */
    fun checkUpgrade(listener: OnEzUpgradeListener): IDialogStateCallback {
        val app = bbase.app()
        @Suppress("DEPRECATION")
        val versionCode = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        mAppVersionInfo = AppVersionInfo(versionCode)
        mListener = listener
        AppVersionChecker().checkAppVersion()
        val callback = DialogStateCallback()
        NetHandler.createService(Service::class.java)
                .check(token ?: AccountUtil.getAuthToken(), bbase.getChannelCode(), versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val offer = (if (response?.resultCode == 2000) response.result else null)?.takeUnless { reachedDisplayLimit(it) }
                    offer?.rule_id?.let { SPUtil.getInstance().putInt("KEY_RULE_ID", it) }
                    callback.mDialogData = offer
                    listener.showDialog(offer)
                }, { e ->
                    upgradeLog(TAG, "checkUpgrade failed: $e")
                    listener.showDialog(null)
                })
        return callback
    }

    /** Whether a dialog_type 1 offer's rule was shown as often as DialogStateCallback's record allows. */
    private fun reachedDisplayLimit(offer: UpgradeDataBean): Boolean {
        if (offer.dialog_type != 1 || offer.rule_id == null) return false
        val record = SPUtil.getInstance().getString("KEY_DIALOG_DISPLAY_NUMBER_DATA_" + offer.rule_id) ?: return false
        val displayed = getDisplayNumFromString(record)
        return displayed[0] >= displayed[1]
    }
}
