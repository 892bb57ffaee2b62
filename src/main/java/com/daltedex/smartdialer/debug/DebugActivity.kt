/*
 * Builds a debug screen with four tabs. It shows account and build info, reads and writes single
 * UserPref entries by key and type, offers logging and environment switches, toggles the
 * game_record_ view preferences and fills a spinner with u3d games. initWidget wires every widget
 * in one pass. Most buttons take their label from the current pref or DaltedexUtils flag and then
 * hand themselves to a listener class. The key/value editor relies on spType, which getSpValue,
 * setSpValue and apply share to choose how a value is read and written. loadGame fills the game
 * spinner asynchronously from a network call.
 */
package com.daltedex.smartdialer.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.daltedex.ad.TuReplace
import com.daltedex.dialer.base.ColorUtils
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.dialer.base.baseutil.LazyLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.permission.utils.ResUtils
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.TestEnvUtil
import com.daltedex.smartdialer.framework.activity.BasicActivity
import com.daltedex.smartdialer.framework.widget.funny.FunnyButton
import com.daltedex.smartdialer.framework.widget.funny.drawable.FunnyDrawableBuilder
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabConfig
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.thirdgame.GameFloatManager
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.game.matrix_luckygame.R

class DebugActivity : BasicActivity() {

    /**
     * Type name that getSpValue and setSpValue switch on. A null value is treated as "int" and
     * replaced by it on first use.
     */
    var spType: String? = null
    val bgColor = arrayOf(0xFF3F51B5, 0xFFFA6B3E, 0xFF5D74F1, 0xFFF1AE71, 0xFFCD2A00, 0xFF6F40D8, 0xFF000000, 0xFF3FB2E9)


    /**
     * Sets up all four tabs at once. The tab containers are only looked up here, and each tab
     * button gets its own listener bound to this activity.
     */
    @SuppressLint("SetTextI18n")
    override fun initWidget() {
        getView<View>(com.luck.picture.lib.R.id.back)?.setOnClickListener(BackClickListener(this))
        getView<View>(R.id.btnTab0)?.setOnClickListener(ShowTab0Listener(this))
        getView<View>(R.id.btnTab1)?.setOnClickListener(ShowTab1Listener(this))
        getView<View>(R.id.btnTab2)?.setOnClickListener(ShowTab2Listener(this))
        getView<View>(R.id.btnTab3)?.setOnClickListener(ShowTab3Listener(this))

        //Tab 0
        getView<View>(R.id.tab0)

        // Missing keys show as 0 for qa_ecpm and "0" for start_game_mode. The text is set once, so
        // later edits made on this screen do not refresh it.
        getView<TextView>(R.id.tv0)?.text = "ticket:" + AccountUtil.getTicket() + " \nqa_ecpm：" + UserPref.getKeyInt("qa_ecpm", 0) + "\nstart_game_mode:" + PrefUtil.getKeyString("start_game_mode", "0")

        getView<TextView>(R.id.btnDebug)?.let {
            it.text = "DEBUG: ${DaltedexUtils.isQaDebug()}"
            // The listener gets this same TextView, whose label was built from isQaDebug just
            // above.
            it.setOnClickListener(QaDebugClickListener(it))
        }
        // The build labels below are constant strings, not values read at runtime.
        getView<TextView>(R.id.tvBuildTime)?.let {
            it.text = "build time: 2021-11-26 19:08:15"
        }
        getView<TextView>(R.id.tvBuildType)?.let {
            it.text = "build type: release"
        }
        getView<TextView>(R.id.tvBranch)?.let {
            it.text = "branch: lg/6743_1001_ultimate"
        }
        getView<TextView>(R.id.tvLastGit)?.let {
            it.text = "last commit: b631e33ad"
        }

        // These names must match the cases in getSpValue and setSpValue exactly, or a selected
        // type falls into their else branches. Their order here is also the spinner order.
        val types = arrayOf("int", "String", "bool", "float", "long")
        getView<Button>(R.id.btnSpDelete)?.let {
            it.setOnClickListener(DeleteKeyListener(it, this))
        }
        getView<TextView>(R.id.btnApply)?.let {
            it.setOnClickListener(ResetNewsKeyListener(it, this))
        }
        getView<Spinner>(R.id.spSpinner)?.let {
            // The adapter shows the types array in this order, and the selection listener receives
            // the same array.
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, types)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            it.adapter = adapter
            it.onItemSelectedListener = SpinnerItemSelectedListener(types, this)
        }

        getView<Button>(R.id.btnPre)?.let {
            // Each switch button below labels itself 开 (on) or 关 (off) from the current flag and
            // passes itself to its listener.
            it.text = "pre域名:" + if (TestEnvUtil.isTestEnv()) "开" else "关"
            it.setOnClickListener(TestEnvClickListener(it, this))
        }
        getView<Button>(R.id.btnEncrypt)?.let {
            it.text = "Encrypt开关:" + if (DaltedexUtils.encryptSdkOpen()) "开" else "关"
            it.setOnClickListener(EncryptSdkClickListener(it))
        }
        getView<Button>(R.id.btnBBase)?.let {
            it.text = "bbase日志:" + if (DaltedexUtils.logBBase()) "开" else "关"
            it.setOnClickListener(BbaseLogClickListener(it))
        }
        getView<Button>(R.id.btnMediation)?.let {
            it.text = "mediation日志:" + if (DaltedexUtils.logMediation()) "开" else "关"
            it.setOnClickListener(MediationLogClickListener(it))
        }
        getView<Button>(R.id.btnUsage)?.let {
            it.text = "埋点日志:" + if (DaltedexUtils.logUsage()) "开" else "关"
            it.setOnClickListener(UsageLogClickListener(it))

        }
        getView<Button>(R.id.btnLamech)?.let {
            it.text = "Lamech日志:" + if (DaltedexUtils.logLamech()) "开" else "关"
            it.setOnClickListener(LamechLogClickListener(it))
        }

        //Tab 1
        getView<View>(R.id.tab1)
        getView<FunnyButton>(R.id.test1)?.let {
            it.setResource(
                FunnyDrawableBuilder.get()
                    .color(ResUtils.getColor(com.daltedex.ezdist.R.color.themeColor))
                    .cornerRadius(DensityUtil.dp2px(10f))
                    .apply()
            )
            it.setOnClickListener(Test1ClickListener(this))
        }
        getView<FunnyButton>(R.id.test2)?.let {
            it.setResource(
                FunnyDrawableBuilder.get()
                    .drawableId(R.drawable.bg_button_upgrade)
                    .color(ResUtils.getColor(com.daltedex.ezdist.R.color.themeColor))
                    .cornerRadius(DensityUtil.dp2px(10f))
                    .apply()
            )
            it.setOnClickListener(Test2Listener(this))
        }
        getView<FunnyButton>(R.id.test3)?.let {
            it.setResource(
                FunnyDrawableBuilder.get()
                    .drawableId(com.daltedex.business.R.drawable.bg_btn_privacy_policy_guide)
                    .colorStateList(ColorUtils.createColorStateList(
                        ResUtils.getColor(com.daltedex.ezdist.R.color.themeColor),
                        ResUtils.getColor(com.daltedex.permission.R.color.red_400),
                        ResUtils.getColor(com.daltedex.permission.R.color.red_400),
                        ResUtils.getColor(com.daltedex.permission.R.color.red_100)
                    ))
                    .cornerRadius(DensityUtil.dp2px(10f))
                    .apply()
            )
            it.setOnClickListener(Test3Listener(this))
        }
        getView<FunnyButton>(R.id.test4)?.let {
            it.setResource(R.drawable.bg_button_upgrade)
            it.setOnClickListener(Test4Listener(this))
        }
        //Tab 2
        getView<View>(R.id.tab2)

        getView<Button>(R.id.btnRecommendRecentlyGameView)?.let {
            // Every game_record_ flag defaults to true, so a key that was never stored shows 开.
            it.text = "RecommendRecentlyGameView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendRecentlyGameView", true)) "开" else "关"
            it.setOnClickListener(RecommendRecentlyGameClickListener(it))
        }
        getView<Button>(R.id.btnRecommendHorizontalCardView)?.let {
            it.text = "RecommendHorizontalCardView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendHorizontalCardView", true)) "开" else "关"
            it.setOnClickListener(RecommendHorizontalCardViewToggleListener(it))
        }
        getView<Button>(R.id.btnRecommendCardGroupView)?.let {
            it.text = "RecommendCardGroupView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendCardGroupView", true)) "开" else "关"
            it.setOnClickListener(RecommendCardGroupViewToggleListener(it))
        }
        getView<Button>(R.id.btnRecommendHorizontalBigImageView)?.let {
            it.text = "RecommendHorizontalBigImageView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendHorizontalBigImageView", true)) "开" else "关"
            it.setOnClickListener(RecommendHorizontalBigImageViewToggleListener(it))
        }
        getView<Button>(R.id.btnRecommendTodayView)?.let {
            it.text = "RecommendTodayView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendTodayView", true)) "开" else "关"
            it.setOnClickListener(RecommendTodayViewToggleListener(it))
        }
        getView<Button>(R.id.btnRecommendNewGameView)?.let {
            it.text = "RecommendNewGameView:" + if (PrefUtil.getKeyBoolean("game_record_RecommendNewGameView", true)) "开" else "关"
            it.setOnClickListener(RecommendNewGameViewToggleListener(it))
        }
        getView<Button>(R.id.btnDeliveryGameView)?.let {
            it.text = "DeliveryGameView:" + if (PrefUtil.getKeyBoolean("game_record_DeliveryGameView", true)) "开" else "关"
            it.setOnClickListener(DeliveryGameViewToggleListener(it))
        }
        getView<Button>(R.id.btnGameLibrary)?.let {
            it.text = "GameLibrary:" + if (PrefUtil.getKeyBoolean("game_record_GameLibrary", true)) "开" else "关"
            it.setOnClickListener(GameLibraryToggleListener(it))
        }
        getView<Button>(R.id.btnMyGame)?.let {
            it.text = "MyGame:" + if (PrefUtil.getKeyBoolean("game_record_MyGame", true)) "开" else "关"
            it.setOnClickListener(MyGameToggleListener(it))
        }
        getView<Button>(R.id.btnBenefitGamePlay)?.let {
            it.text = "BenefitGamePlay:" + if (PrefUtil.getKeyBoolean("game_record_BenefitGamePlay", true)) "开" else "关"
            it.setOnClickListener(BenefitGamePlayClickListener(it))
        }
        getView<Button>(R.id.btnCouponCenter)?.let {
            it.text = "CouponCenter:" + if (PrefUtil.getKeyBoolean("game_record_CouponCenter", true)) "开" else "关"
            it.setOnClickListener(CouponCenterToggleListener(it))
        }

        //Tab 3
        getView<View>(R.id.tab3)
        // loadGame returns before the response arrives, so the game spinner stays empty until
        // onNext runs.
        loadGame()
        getView<View>(R.id.startGame)?.setOnClickListener(StartGameListener(this))
    }

    private fun loadGame() {
        // Requests the game_list tab and, on a usable reply, installs the u3d games as the
        // spinner's adapter.
        NetApiManager.getInstance().recommendTabForSingle("game_list"
            , object : NetApiManager.ObserverCallBack<BaseResponse<RecommendTab?>> {
            override fun onNext(response: BaseResponse<RecommendTab?>?) {
                // Only resultCode 2000 with a non-null result is used. Any other reply, like
                // onError, leaves the spinner untouched.
                if (response == null || response.resultCode != 2000 || response.result == null) return

                val gameList = response.result?.gameList
                gameList?.let {
                    //只保留u3d游戏
                    val iterator = it.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next()).also {
                            if (!it.isOwnU3dGame && !it.isU3dGame) {
                                iterator.remove()
                            }
                        }
                    }
                    // The adapter keeps the filtered list from the response itself, not a copy.
                    val adapter = GameAdapter(this@DebugActivity, it)
                    getView<Spinner>(R.id.gameSpinner)?.adapter = adapter
                    getView<Spinner>(R.id.gameSpinner)?.setSelection(0)
                    // The listener receives the adapter, whose getItem maps a position back to its
                    // GameBodyCell.
                    getView<Spinner>(R.id.gameSpinner)?.onItemSelectedListener = GameItemSelectedListener(adapter)
                }
            }

            override fun onError(e: Throwable) {}
        }
        )
    }

    /**
     * Spinner adapter over GameBodyCell entries that shows each apkTitle in a one-line Android
     * list item.
     */
    inner class GameAdapter(private val ctx: Context, private val mDataList: ArrayList<GameBodyCell>) : BaseAdapter() {

        override fun getCount(): Int {
            return mDataList.size
        }

        override fun getItem(position: Int): GameBodyCell {
            return mDataList[position]
        }

        /**
         * The position doubles as the id, so ids shift whenever the list changes.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A view is inflated only when none is recycled. ViewHolder's init stores itself as the
         * view's tag, so the tag read below is a ViewHolder for fresh and recycled views alike.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            var holder: ViewHolder
            if (view == null) {
                view = View.inflate(ctx, android.R.layout.simple_list_item_1, null)
                holder = ViewHolder(view)
            }
            holder = view!!.tag as ViewHolder
            holder.itemView.text = getItem(position).apkTitle
            return view
        }

        /**
         * Caches the text1 TextView of simple_list_item_1. Constructing it registers it as the
         * view's tag.
         */
        inner class ViewHolder(convertView: View) {
            var itemView: TextView = convertView.findViewById(android.R.id.text1)

            init {
                convertView.tag = this
            }
        }

    }


    /**
     * Reads the key with the UserPref getter that matches spType, falling back to 0, "", false, 0f
     * or 0L when the key is absent. For example, with spType "bool" and nothing stored, apply
     * shows "false". An unrecognised type returns an empty string.
     */
    private fun getSpValue(key: String): Any {
        if (spType == null) spType = "int"

        when (spType) {
            "int" -> return UserPref.getKeyInt(key, 0)
            "String" -> return UserPref.getKeyString(key, "")
            "bool" -> return UserPref.getKeyBoolean(key, false)
            "float" -> return UserPref.getKeyFloat(key, 0f)
            "long" -> return UserPref.getKeyLong(key, 0L)
            else -> return ""
        }
    }

    /**
     * Converts the typed text with the ValueOf function for spType and writes it with
     * UserPref.setKey. An unrecognised type writes nothing.
     */
    private fun setSpValue(key: String, value: String) {
        if (spType == null) spType = "int"

        when (spType) {
            "int" -> UserPref.setKey(key, ValueOf.toInt(value))
            "String" -> UserPref.setKey(key, ValueOf.toString(value))
            "bool" -> UserPref.setKey(key, ValueOf.toBoolean(value))
            "float" -> UserPref.setKey(key, ValueOf.toFloat(value))
            "long" -> UserPref.setKey(key, ValueOf.toLong(value))
        }
    }

    /**
     * Handles the apply button according to which fields are filled. A key with an empty value
     * loads the stored value into the value field. A key with a value writes the value. A value
     * without a key shows a toast. When both fields are empty, nothing happens.
     */
    @SuppressLint("SetTextI18n")
    fun apply() {
        // Without the value field nothing can be read or shown, so the method returns silently.
        val valueView = getView<EditText>(R.id.etSpValue) ?: return
        val key = getView<EditText>(R.id.etSpKey)?.text?.toString()
        val value: String? = valueView.text?.toString()
        // Reading takes priority: clearing the value field and applying shows what is stored under
        // the key, typed by the current spType.
        if (value.isNullOrEmpty() && !key.isNullOrEmpty()) {
            valueView.setText(getSpValue(key).toString())
            return
        }

        if (!value.isNullOrEmpty() && !key.isNullOrEmpty()) {
            setSpValue(key, value)
            return
        }

        if (!value.isNullOrEmpty() && key.isNullOrEmpty()) {
            // The toast says the key may not be empty.
            Toast.makeText(valueView.context, "key值不可为空", Toast.LENGTH_SHORT).show()
            return
        }
    }

    fun test1() {
        // Logs the result of GameFloatManager.isCouponMax for "testsdk" under the tag DebugPanel.
        Log.d("DebugPanel", "isCouponMax:" + GameFloatManager.isCouponMax("testsdk"))
    }

    fun test2() {
    }


    /**
     * Passes a fixed list of position ids, together with this activity, to TuReplace.replace, then
     * logs the list.
     */
    fun test3() {
        val posIds = listOf(800710,
            800310,
            888227,
            501150,
            888888,
            508850,
            808880)
        TuReplace.replace(this,posIds)
        LazyLog.d { "replace posIds: $posIds" }
    }

    fun test4() {
        // Requests recommend tab 0 and gives this activity as the context. The success and failure
        // handlers do nothing with the result. The returned handle, when non-null, is added to
        // subscription.
        GameBodyManager.recommendTab(0, object : GameBodyManager.IGameInfoFetchListener {

            override fun ctx(): Context? {
                return this@DebugActivity
            }

            override fun onSuccessful(recommendTab: RecommendTabConfig) {
                recommendTab.configs
            }

            override fun onFailed() {
            }
        })?.let { this.subscription.add(it) }

    }


    /**
     * Layout resource this activity supplies for its content.
     */
    override val layoutResId: Int
        get() = R.layout.activity_game_center_debug

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // Does nothing unless isQaOrDev reports a QA or dev build.
            if (!DaltedexUtils.isQaOrDev()) return
            // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
            // app context is used with that flag. If neither app context lookup returns one, the
            // call quietly does nothing.
            if (context !is Activity) {
                val ctx = TPApplication.getAppContext() ?: BaseUtil.getAppContext() ?: return
                val intent = Intent(ctx, DebugActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            } else {
                // Started from an Activity, the screen joins the caller's task, so no flag is
                // added.
                val intent = Intent(context, DebugActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

}
