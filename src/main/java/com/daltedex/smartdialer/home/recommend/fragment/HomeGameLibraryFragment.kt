/*
 * Shows a paged two-column grid of recommended games with a recently-played header above it, plus
 * pull-to-refresh and load-more. initWidget wires up the search bar, the refresh listeners, the
 * header, the RecyclerView and optional exposure recording. initData, refreshData and
 * refreshDataIfNeed reset pageNum to 1 before calling fetchData, while load-more increments it
 * first. On success fetchData replaces the grid for page 1 or appends for later pages, and on
 * failure it shows an error. The header is rebound on every resume and after every successful
 * fetch.
 */
package com.daltedex.smartdialer.home.recommend.fragment

import android.content.Context
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.daltedex.dialer.base.framework.thread.Callback
import com.daltedex.dialer.base.ui.StatusBarUtil
import com.daltedex.gamecenter.gamerecord.GameRecord
import com.daltedex.gamecenter.gamerecord.RecordBridge
import com.daltedex.gamecenter.gamerecord.record.RecordGame
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.module_pixelpaint.util.ToastUtil
import com.daltedex.smartdialer.debug.DebugActivity
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager
import com.daltedex.smartdialer.home.HomeActivity
import com.daltedex.smartdialer.home.recommend.HomeCategoryGameAdapter
import com.daltedex.smartdialer.home.recommend.RecentPlay
import com.daltedex.smartdialer.home.recommend.bean.RecommendRecentPlay
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabConfig
import com.daltedex.smartdialer.home.recommend.diff.GameCellBaseQuickDiffCallback
import com.daltedex.smartdialer.home.recommend.view.RecommendRecentlyGameView
import com.daltedex.smartdialer.home.recommend.view.ViewCacheManager
import com.daltedex.smartdialer.login.LoginChecker
import com.daltedex.smartdialer.search.SearchActivity
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.daltedex.smartdialer.widget.NetErrorWidget
import com.game.matrix_luckygame.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class HomeGameLibraryFragment : BaseTabFragment(), HomeActivity.HomeActivityBridge {
    /**
     * Header view placed above the grid; bindData is skipped while it is null.
     */
    var recently: RecommendRecentlyGameView? = null
    private var viewCacheManager: ViewCacheManager? = null

    /**
     * Built lazily on first access, which happens in initWidget after construction, so
     * itemChildClickListener, declared further down, is already initialized when it is passed
     * here.
     */
    private val allGameAdapter: HomeCategoryGameAdapter by lazy {
        HomeCategoryGameAdapter().apply {
            setOnItemChildClickListener(itemChildClickListener)
        }
    }

    /**
     * URL-decoded on every fetchData call and used as the key for the once-per-category page-show
     * event.
     */
    private var currentCategory: String = ""
    /**
     * One-based page index; page 1 means the fetched list replaces the grid, and any higher page
     * is appended.
     */
    private var pageNum: Int = 1
    /**
     * Categories whose page-show event has already been recorded by this fragment instance.
     */
    private var categoryShowRecord:MutableList<String> = mutableListOf()

    override fun getLayoutResId(): Int {
        return R.layout.home_fragment_game_library
    }

    override fun initWidget() {
        super.initWidget()

        StatusBarUtil.setStatusBarView(this, requireView().findViewById(R.id.status_bar_translucent_view))

        requireView().findViewById<RelativeLayout>(R.id.flSearch).setOnClickListener{
            // Search only opens when the login check passes.
            if (LoginChecker.isNext(context)) {
                StatRec.record("path_game_center", "search_bar_click_new")
                SearchActivity.start(context)
            }
        }

        if (DaltedexUtils.isQaOrDev()) {
            requireView().findViewById<RelativeLayout>(R.id.flSearch).setOnLongClickListener {
                // Consumes the long press only when a context is available to start the debug
                // screen.
                context?.let { ctx -> DebugActivity.start(ctx); return@setOnLongClickListener true }
                return@setOnLongClickListener false
            }
        }

        // Passes showErrorPage false, so an empty later page shows a toast instead of covering the
        // grid that is already loaded.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { refreshLayout ->
            pageNum++
            fetchData(false)
        }
        // Goes through refreshData, which resets to page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshData() }

        activity?.let {
            viewCacheManager = ViewCacheManager(it)
            recently = viewCacheManager?.getView(this, "recently") as RecommendRecentlyGameView?
            recently?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val data = adapter.data
                    // Guards against a position that no longer exists in the adapter's data.
                    if (position >= data.size) return
                    val cell = data[position] as GameBodyCell?
                    if (cell != null) {
                        // Unlike the grid listener, header clicks are not gated by LoginChecker.
                        homeActivity()?.clickGame(cell, "recommend", "游戏库")
                        StatRec.record(
                            "path_game_data",
                            "game_library_game_click",
                            Pair("game_code", cell.code),
                            Pair("game_title", cell.apkTitle),
                            Pair("game_type", cell.gameType)
                        )

                        RecordGame.click("recommend", "游戏库", cell)
                    }
                }
            })
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.gameLibraryRv)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        // The header is set before the adapter is attached.
        allGameAdapter.setHeaderView(recently)
        recyclerView.adapter = allGameAdapter
        recyclerView.addItemDecoration(LibrarySpaceItemDecoration())

        // Exposure recording only runs when this key is enabled; the bridge reads the adapter's
        // data at the moment it records.
        if (GameRecord.isEnable("game_record_GameLibrary")) {
            GameRecord.attach(this, recyclerView, object : RecordBridge<GameBodyCell>() {
                override fun data(): List<GameBodyCell> {
                    return (recyclerView.adapter as HomeCategoryGameAdapter).data as List<GameBodyCell>
                }

                override fun record(data: List<GameBodyCell>) {
                    RecordGame.show("recommend", "游戏库", data)
                }
            })
        }

    }

    override fun initData() {
        super.initData()
        resetPageNum()
        fetchData()
    }

    override fun onResume() {
        super.onResume()
        // firstLoad false, so resuming never records the recent-game show event.
        recentlyPlay(false)
    }

    override fun refreshData() {
        resetPageNum()
        fetchData()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean, onWindowFocusChangedTime: Int) {
        // Skips focus callbacks while detached, because the fetch path calls requireView.
        if (!isAdded) {
            return
        }
        if (hasFocus) {
            refreshDataIfNeed()
        }
    }

    private fun refreshDataIfNeed() {
        val homeActivity = homeActivity()
        // needRefresh is shared by all instances and is cleared once the fetch is issued, not when
        // it succeeds.
        if (homeActivity?.currPage == HomeActivity.RECOMMEND && needRefresh) {
            resetPageNum()
            fetchData()
            needRefresh = false
        }
    }

    override fun homeActivity(): HomeActivity? {
        return activity as? HomeActivity
    }

    fun fetchData(showErrorPage: Boolean = true) {
        // No request is made when the activity is gone.
        if (!ContextUtil.activityIsAlive(context)) {
            return
        }
        try {
            currentCategory = URLDecoder.decode(currentCategory, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            // On decode failure the category falls back to empty.
            currentCategory = ""
            e.printStackTrace()
        }
        // The subscription returned by recommendTab, if any, is added to subscription.
        GameBodyManager.recommendTab(pageNum, object : GameBodyManager.IGameInfoFetchListener {
            override fun onFailed() {
                // Failure always shows the full error cover, whatever showErrorPage says.
                finishRefresh()
                showError(true)
            }

            override fun ctx(): Context? {
                return context
            }

            override fun onSuccessful(recommendTab: RecommendTabConfig) {

                recommendTab.let {
                    // A response without configs is treated the same as a failure.
                    if (it.configs == null) {
                        finishRefresh()
                        showError(true)
                        return
                    }
                    it.recommendToday()
                    finishRefresh()
                    val entity = it.gameBox()
                    // Delivery games are removed; list is null if gameBox or its list is null.
                    val list = entity?.list?.filter { !it.isDeliveryGame }
                    // Example: load-more of page 3 returns only delivery games, the filtered list
                    // is empty, showErrorPage is false, so a toast appears and the existing items
                    // stay.
                    if (list.isNullOrEmpty()) {
                        finishRefresh()
                        showError(showErrorPage)
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.errorCover)?.visibility = View.GONE
                        val entity = it.gameBox()!!
                        // Records the page-show event only on the first successful load for each
                        // category value.
                        if (!categoryShowRecord.contains(currentCategory)) {
                            categoryShowRecord.add(currentCategory)
                            StatRec.record(
                                "path_game_data",
                                "game_library_page_show",
                                Pair("category", currentCategory)
                            )
                        }
                        // Debug builds replace the data outright, while other builds diff against
                        // the current cells so only changed ones rebind.
                        if (pageNum == 1){
                            if (DaltedexUtils.isDebug()) {
                                allGameAdapter.apply { setNewData(list) }
                            } else {
                                allGameAdapter.setNewDiffData(GameCellBaseQuickDiffCallback(list))
                            }
                        } else {
                            allGameAdapter.addData(list)
                        }
                        // A null hasNextPage counts as no further pages and disables load-more.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .setEnableLoadMore(entity.hasNextPage ?: false)
                    }
                    // Runs even when the list was empty; isFirstLoad() decides whether the show
                    // event may be recorded.
                    recentlyPlay(isFirstLoad())
                }
            }
        })?.let { subscription.add(it) }
    }

    private fun recentlyPlay(firstLoad: Boolean) {
        // Null entries are dropped before binding, and the show event needs a non-empty result
        // plus firstLoad.
        RecentPlay.data(object : Callback<List<RecommendRecentPlay?>> {
            override fun call(t: List<RecommendRecentPlay?>?) {
                recently?.bindData(t?.filterNotNull())
                if (t.isNullOrEmpty().not() && firstLoad) {
                    StatRec.record("path_recommendation_page", "home_recommend_recent_game_show")
                }
            }
        })
    }

    private fun resetPageNum() {
        pageNum = 1
    }

    fun showError(show: Boolean) {
        // Shows the error cover with a retry widget; removeAllViews keeps a single widget there
        // when it is called repeatedly.
        if (show) {
            context?.let {
                requireView().findViewById<FrameLayout>(R.id.errorCover)?.apply {
                    visibility = View.VISIBLE
                    removeAllViews()
                    addView(NetErrorWidget(it, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Retry reuses the current pageNum rather than resetting it.
                            fetchData(true)
                        }
                    }))
                }
            }
        } else {
            // With show false only a toast appears, and the error cover is left as it is.
            ToastUtil.showToast(context, getString(R.string.net_error))
        }
    }

    /**
     * Grid click handler: clicks made without login are only recorded, and only taps on itemLayout
     * open the game.
     */
    private val itemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener{
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (!LoginChecker.isNext(context)) {
                StatRec.record("path_game_library", "game_library_any_click_no_login")
                return
            }
            val data = adapter.data
            if (position >= data.size) return
            val cell = data[position] as GameBodyCell?
            if (cell != null) {
                if (view.id == R.id.itemLayout) {
                    homeActivity()?.clickGame(cell, "recommend", "游戏库")
                    StatRec.record(
                        "path_game_data",
                        "game_library_game_click",
                        Pair("game_code", cell.code),
                        Pair("game_title", cell.apkTitle),
                        Pair("game_type", cell.gameType)
                    )
                    RecordGame.click("recommend", "游戏库", cell)
                }
            }
        }
    }

    /**
     * Ends both indicators because the same callbacks serve refresh and load-more.
     */
    private fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    companion object {
        @JvmStatic
        var needRefresh = false

        fun newInstance(): HomeGameLibraryFragment {
            return HomeGameLibraryFragment()
        }
    }

}
