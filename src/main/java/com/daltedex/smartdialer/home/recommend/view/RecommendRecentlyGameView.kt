/*
 * Horizontal recently played strip that the cache manager creates under type "recently". It
 * inflates its layout, wires a RecyclerView to HomeRecommendRecentPlayAdapter and, when the record
 * switch is on, registers exposure recording against the fragment's lifecycle. Callers push data
 * with the list overload of bindData, which hides the whole view when there is nothing to show.
 * hasData reads back from the adapter.
 */
package com.daltedex.smartdialer.home.recommend.view

import android.content.Context
import android.view.LayoutInflater

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.daltedex.gamecenter.gamerecord.GameRecord
import com.daltedex.gamecenter.gamerecord.RecordBridge
import com.daltedex.gamecenter.gamerecord.record.RecordGame
import com.daltedex.smartdialer.gamecenter.layoutmanager.FixLinearLayoutManager
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.home.recommend.HomeRecommendRecentPlayAdapter
import com.daltedex.smartdialer.home.recommend.bean.RecommendRecentPlay
import com.game.matrix_luckygame.R

import java.util.ArrayList

class RecommendRecentlyGameView(manager: ViewCacheManager?, context: Context, val fragment: Fragment) : CacheViewGroup(manager, context) {
    /**
     * Computed getter that calls findViewById on every access. It only resolves after the inflate
     * in init.
     */
    private val rvRecentPlay: RecyclerView get() = findViewById(R.id.rvRecentPlay)

    init {
        type = "recently"
        // Inflating with this as root attaches the layout, so rvRecentPlay can be found on the
        // next lines.
        LayoutInflater.from(context).inflate(R.layout.home_recommend_recently_game_view, this)
        rvRecentPlay.layoutManager = FixLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvRecentPlay.isNestedScrollingEnabled = false
        rvRecentPlay.setHasFixedSize(true)
        rvRecentPlay.adapter = HomeRecommendRecentPlayAdapter()

        // Recording is attached only when the "game_record_RecommendRecentlyGameView" switch is
        // enabled. The fragment supplies the lifecycle.
        if (GameRecord.isEnable("game_record_RecommendRecentlyGameView")) {
            GameRecord.attach(fragment as LifecycleOwner, rvRecentPlay, object : RecordBridge<RecommendRecentPlay>() {
                override fun data(): List<RecommendRecentPlay> {
                    // Reads the adapter's live list each time, so recording sees whatever the last
                    // bindData set.
                    val adapter = rvRecentPlay.adapter as HomeRecommendRecentPlayAdapter
                    return adapter.data
                }

                override fun record(data: List<RecommendRecentPlay>) {
                    // Reports the shown items under the "recommend" page with the fixed section
                    // label.
                    RecordGame.show("recommend", "最近在玩", data)
                }
            })
        }
    }

    /**
     * Forwards the listener to the adapter set in init. The cast fails if that adapter is ever
     * replaced.
     */
    fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener?) {
        with(rvRecentPlay.adapter as HomeRecommendRecentPlayAdapter) {
            setOnItemChildClickListener(listener)
        }
    }

    fun bindData(cellList: List<RecommendRecentPlay>?) {
        // Both null and empty input hide the strip entirely, and the adapter keeps its previous
        // items.
        if (cellList == null || cellList.isEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            val adapter = rvRecentPlay?.adapter as HomeRecommendRecentPlayAdapter?
            if (adapter != null) {
                // Copies the input into a new ArrayList, so later changes to the caller's list do
                // not reach the adapter.
                adapter.setNewData(ArrayList<RecommendRecentPlay?>(cellList))
            }
        }
    }

    // Returns true only when the adapter exists and holds items.
    fun hasData(): Boolean = (rvRecentPlay.adapter as HomeRecommendRecentPlayAdapter?)?.let {
        it.data != null && it.data.isNotEmpty()
    } ?: false

    /**
     * Left empty. This view takes its data through the List<RecommendRecentPlay> overload instead.
     */
    override fun bindData(categoryName: String?, cellList: ArrayList<GameBodyCell>?, manager: ViewCacheManager?, commonConfig: Map<String, GameBodyCell>?) {
    }
}
