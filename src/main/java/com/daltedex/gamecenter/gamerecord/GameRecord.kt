/*
 * Reports which items of a scrolling list or scroll container have become at least a third
 * visible, and sends each newly seen data item to a RecordBridge once. attach builds an instance,
 * stores a weak owner and the optional settings, and hands the instance to a helper chosen by
 * container type; those helpers call back into recordIfNeed and the two record passes here. Each
 * instance keeps a set of indices already reported, so an item is not passed to bridge.record
 * again until reset or destroy clears the set. A companion map keyed by the container's hashCode
 * lets notifyDataChanged, reset and destroy find the instance that cache stored.
 */
package com.daltedex.gamecenter.gamerecord

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.HorizontalScrollView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.project.R
import com.daltedex.gamecenter.gamerecord.recyclerview.GameRecord4RecyclerView
import com.daltedex.gamecenter.gamerecord.scrollview.GameRecord4HorizontalScrollView
import com.daltedex.gamecenter.gamerecord.scrollview.GameRecord4NestedScrollView
import com.daltedex.gamecenter.gamerecord.scrollview.GameRecordHorizontalScrollView
import com.daltedex.gamecenter.gamerecord.scrollview.GameRecordScrollView
import com.daltedex.smartdialer.framework.fragment.BasicFragment
import com.daltedex.smartdialer.utils.DaltedexUtils

import java.lang.ref.WeakReference

/**
 * 游戏记录工具
 */
class GameRecord<T> {

    /**
     * When true, recordIfNeed treats the RecyclerView as nested in an outer scroller: a horizontal
     * list must itself be vertically visible before its items are counted.
     */
    internal var isParentScrollable = false

    /**
     * Held weakly so the tracker does not keep the owner alive; once it is cleared, get() yields
     * null and the fragment visibility checks are passed over.
     */
    internal var lifecycleOwner: WeakReference<LifecycleOwner>? = null

    internal var bridge: RecordBridge<T>? = null

    internal var recordItem: RecordItem? = null

    internal var offset: Offset? = null

    /**
     * Indices already sent to the bridge: for a RecyclerView these are data indices after the
     * header count is removed, for scroll views they are child indices.
     */
    private val hasRecordItemPosition = HashSet<Int>()

    /**
     * Adding an index twice has no effect because the store is a set.
     */
    fun hasRecord(index: Int) {
        hasRecordItemPosition.add(index)
    }

    fun isHasRecord(index: Int): Boolean = hasRecordItemPosition.contains(index)

    companion object {

        const val TAG = "GameRecord"

        // percent 33%
        const val PERCENT_RECORD = 33

        // Filled by cache and emptied per view by destroy; an entry stays for as long as no
        // destroy call is made for its view.
        private val mapSnapshot = HashMap<Int, GameRecord<*>>()

        // One scratch Rect reused by every visiblePercent call, so its contents are only
        // meaningful right after that call fills it.
        val visibleRect = Rect()

        /**
         * 开始监听滚动
         * @param lifecycleOwner lifecycle 保证在生命周期内正常打点
         * @param scrollable 可以滚动的view [RecyclerView]，[GameRecordScrollView]，[GameRecordHorizontalScrollView]
         * @param bridge 可选，页面该数据层RecordBridge
         * @param recordItem 可选，如果要修改打点参数
         * @param offset 可选，如果要修改默认偏移量
         * @return GameRecord 实例
         */
        @JvmStatic
        fun <T> attach(lifecycleOwner: LifecycleOwner, scrollable: View, bridge: RecordBridge<T>? = null,
            recordItem: RecordItem? = null, offset: Offset? = null): GameRecord<T> {
            val gameRecord = GameRecord<T>()

            val weakReference = WeakReference<LifecycleOwner>(lifecycleOwner)
            gameRecord.lifecycleOwner = weakReference
            gameRecord.bridge = bridge
            gameRecord.recordItem = recordItem
            gameRecord.offset = offset

            // RecyclerView is checked first. A view of any other type only logs an error, and the
            // returned instance is then tied to no container, so nothing is recorded through it.
            if (scrollable is RecyclerView) {
                GameRecord4RecyclerView.attach(lifecycleOwner, scrollable, gameRecord)
            } else if (scrollable is GameRecordScrollView) {
                GameRecord4NestedScrollView.attach(lifecycleOwner, scrollable, gameRecord)
            } else if (scrollable is GameRecordHorizontalScrollView) {
                GameRecord4HorizontalScrollView.attach(lifecycleOwner, scrollable, gameRecord)
            } else {
                Log.e(
                    TAG,
                    "not support the container, please use GameRecordScrollView or RecyclerView instead."
                )
            }

            return gameRecord
        }

        @JvmStatic
        internal fun <T> attachParentScrollable(
            parentScrollable: View,
            scrollable: View,
            gameRecord: GameRecord<T>
        ) {
            // Scrolling the outer container moves the inner view without firing the inner view's
            // own scroll events, so the inner view is rechecked each time the parent comes to
            // rest. Only a RecyclerView parent or a GameRecordScrollView parent gets a listener;
            // any other parent gets none.
            if (parentScrollable is RecyclerView) {
                parentScrollable.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recordIfNeed(scrollable, gameRecord)
                        }
                    }
                })
            } else if (parentScrollable is GameRecordScrollView) {
                parentScrollable.addOnScrollListener(object :
                    GameRecordScrollView.OnScrollListener() {
                    override fun onScrollStateChanged(scrollView: NestedScrollView, newState: Int) {
                        Log.d(TAG, "GameRecordScrollView newState:" + newState)
                        // 0 为停止滚动
                        if (newState == 0) {
                            recordIfNeed(scrollable, gameRecord)
                        }
                    }
                })
            }
        }

        internal fun getParentScrollable(scrollable: View): View? {
            var parentScrollable: ViewParent? = scrollable.parent
            // Walks up the parents until it reaches a RecyclerView or a NestedScrollView, and
            // stops early at a parent that is not a View, such as the view hierarchy root.
            while (parentScrollable != null && (parentScrollable !is RecyclerView) && (parentScrollable !is NestedScrollView) && parentScrollable is View) {
                parentScrollable = parentScrollable.parent
            }
            if (parentScrollable is RecyclerView || parentScrollable is NestedScrollView) {
                return parentScrollable as? View
            } else {
                return null
            }
        }

        internal fun <T> recordIfNeed(scrollable: View, gameRecord: GameRecord<T>) {
            // A view that is invisible or gone reports nothing, so hidden items are never counted.
            if (scrollable.visibility != View.VISIBLE) {
                return
            }

            val bridge = gameRecord.bridge

            when (scrollable) {
                is RecyclerView -> {
                    val layoutManager: RecyclerView.LayoutManager? = scrollable.layoutManager
                    // Only LinearLayoutManager and its subclasses are handled; a list with any
                    // other layout manager records nothing.
                    if (!gameRecord.isParentScrollable && layoutManager is LinearLayoutManager) {
                        recordScrollable4RecyclerView(layoutManager, gameRecord, scrollable)
                    } else if (gameRecord.isParentScrollable && layoutManager is LinearLayoutManager) {
                        if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
                            // 横向列表嵌在纵向父容器中，按纵向可见比例判断
                            val visiblePercent = visiblePercent(scrollable, LinearLayoutManager.VERTICAL)
                            if (visiblePercent > 0) {
                                Log.d(TAG, "scrollable visiblePercent:" + visiblePercent)
                            }
                            // Example: a horizontal row 300 px tall with 90 px showing gives 30,
                            // which is below 33, so none of its items are recorded until more of
                            // the row scrolls into view.
                            if (visiblePercent >= PERCENT_RECORD) {
                                recordScrollable4RecyclerView(layoutManager, gameRecord, scrollable)
                            }
                        } else if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
                            // A nested vertical list is recorded without a check of its own
                            // visibility; the per-item check in recordScrollable4RecyclerView
                            // still applies.
                            recordScrollable4RecyclerView(layoutManager, gameRecord, scrollable)
                        }
                    }
                }
                is NestedScrollView, is HorizontalScrollView -> {
                    // With no containers from the bridge, the scroll view itself is scanned.
                    // Otherwise child i of each ViewGroup container maps to data[i], and all
                    // containers share one reported set; entries that are not ViewGroups are
                    // skipped.
                    val recordContainers = bridge?.recordContainers()

                    if (recordContainers == null) {
                        recordScrollable4ScrollView(gameRecord, scrollable as ViewGroup, scrollable)
                    } else {
                        recordContainers.forEach { container ->
                            if (container is ViewGroup) {
                                recordScrollable4ScrollView(gameRecord, container, scrollable)
                            }
                        }
                    }
                }
            }
        }

        /**
         * 是否已初始化gameRecord
         */
        @JvmStatic
        fun isGameRecordAttached(container: View?): Boolean {
            // The tag is set outside this class; a missing tag or a tag that is not a Boolean
            // counts as not attached.
            if (container != null && container.getTag(R.id.is_game_record_attached) is Boolean) {
                return container.getTag(R.id.is_game_record_attached) as Boolean
            }
            return false
        }

        /**
         * [orientation] 0 横向，1 纵向
         */
        @JvmStatic
        fun visiblePercent(child: View?, orientation: Int): Int {
            // Returns the share of the view now on screen along one axis, as a whole percent from
            // 0 to 100.
            if (child == null) {
                return 0
            }
            val width = child.width
            val height = child.height
            // A view with no size, for example one not yet laid out, returns 0, which also keeps
            // the division by zero from happening.
            if (width > 0 && height > 0) {
                visibleRect.set(0, 0, 0, 0)
                // The rect is cleared first and the Boolean result is not checked; the view's
                // visible part is read only from the rect, in the view's own coordinates.
                child.getLocalVisibleRect(visibleRect)

                return when (orientation) {
                    LinearLayoutManager.VERTICAL -> {
                        // Example: height 200 with visible top 0 and bottom 80 gives 80*100/200 =
                        // 40, which is enough to record. Integer division truncates, so 65 px
                        // gives 32 and is not enough. A rect that reaches outside the view's
                        // bounds gives 0.
                        if (visibleRect.bottom <= height && visibleRect.top >= 0) {
                            visibleRect.height() * 100 / height
                        } else {
                            0
                        }
                    }
                    LinearLayoutManager.HORIZONTAL -> {
                        if (visibleRect.right <= width && visibleRect.left >= 0) {
                            visibleRect.width() * 100 / width
                        } else {
                            0
                        }
                    }
                    else -> 0
                }
            }
            return 0
        }

        @JvmStatic
        internal fun <T> recordScrollable4RecyclerView(
            layoutManager: LinearLayoutManager,
            gameRecord: GameRecord<T>, scrollable: View
        ) {

            // A first pass starts with a retry count of 0.
            recordScrollable4RecyclerView(layoutManager, gameRecord, scrollable, 0)
        }

        @JvmStatic
        internal fun <T> recordScrollable4RecyclerView(
            layoutManager: LinearLayoutManager,
            gameRecord: GameRecord<T>, scrollable: View, retryTime: Int
        ) {
            val bridge = gameRecord.bridge

            val owner = gameRecord.lifecycleOwner?.get()
            // Items on a fragment that is not showing are not counted. A BasicFragment must in
            // addition report isVisibleLogic.
            if (owner is Fragment && owner.isVisible == false) {
                return
            }

            if (owner is BasicFragment
                && !(owner.isVisible && owner.isVisibleLogic)) {
                return
            }

            // Both calls return -1 when no item is laid out, which sends control to the retry
            // branch below.
            var firstItemPosition = layoutManager.findFirstVisibleItemPosition()
            var lastItemPosition = layoutManager.findLastVisibleItemPosition()
            if (firstItemPosition >= 0 && lastItemPosition >= 0) {
                var dataList = ArrayList<T>()
                // With no bridge or null data, the pass ends here without any retry.
                bridge?.data()?.apply {
                    var data = this
                    var dataSize = data.size
                    Log.d(TAG, "scrollable firstItemPosition:" + firstItemPosition + " lastItemPosition:" + lastItemPosition)
                    // Header rows come before the data, so a data index is the position less them.
                    val headerCount = ((scrollable as? RecyclerView)?.adapter as? BaseQuickAdapter<*, *>)?.headerLayoutCount ?: 0
                    if (firstItemPosition <= lastItemPosition) {
                        // Visits every position from first to last inclusive by advancing
                        // firstItemPosition itself. A position with no view gets 0 from
                        // visiblePercent and is passed over. Example: headerCount 1 and position 3
                        // give data index 2.
                        while (true) {
                            val child = layoutManager?.findViewByPosition(firstItemPosition)
                            val visiblePercent = visiblePercent(child, if (layoutManager.orientation == LinearLayoutManager.VERTICAL) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL)
                            if (visiblePercent > 0) {
                                Log.d(TAG, "scrollable child" + firstItemPosition + "-visiblePercent:" + visiblePercent)
                            }
                            if (visiblePercent >= PERCENT_RECORD) {
                                // Positions outside the data, such as header rows or extra non-data
                                // rows, are skipped.
                                val index = firstItemPosition - headerCount
                                // Once an index is added it stays in the set, so scrolling away
                                // and back does not report the item again.
                                if (!(data.isNullOrEmpty()) && index in 0 until dataSize && !gameRecord.isHasRecord(index)) {
                                    dataList.add(data[index])
                                    gameRecord.hasRecord(index)
                                }
                            }
                            if (firstItemPosition == lastItemPosition) {
                                break
                            }
                            ++firstItemPosition
                        }
                    }

                    // All items newly seen in one pass go to the bridge in a single call.
                    if (!dataList.isNullOrEmpty()) {
                        bridge?.record(dataList)
                    }
                }
            } else {
                // Up to three retries 50 ms apart, so at most four attempts in all; after the last
                // one the pass is dropped with no further call.
                if (retryTime < 3) {
                    // position 无效时（如列表尚未刷新），延迟重试
                    scrollable?.postDelayed({
                        recordScrollable4RecyclerView(layoutManager, gameRecord, scrollable, retryTime + 1)
                    }, 50)
                }
            }
        }

        // Unlike the RecyclerView pass, there is no header offset here: child i is matched
        // straight to data[i].
        internal fun <T> recordScrollable4ScrollView(gameRecord: GameRecord<T>, recordContainer: ViewGroup, scrollable: View) {
            val bridge = gameRecord.bridge

            val owner = gameRecord.lifecycleOwner?.get()
            if (owner is Fragment && owner?.isVisible == false) {
                return
            }

            if (owner is BasicFragment
                && !(owner.isVisible && owner.isVisibleLogic)) {
                return
            }

            val lastItemPosition = recordContainer.childCount
            if (lastItemPosition < 0) {
                return
            }

            val firstItemPosition = 0

            var dataList = ArrayList<T>()
            bridge?.data()?.apply {
                var data = this
                var dataSize = data.size
                Log.d(TAG, "scrollable firstItemPosition:" + firstItemPosition + " lastItemPosition:" + lastItemPosition)
                if (lastItemPosition >= firstItemPosition) {
                    for (i in firstItemPosition..lastItemPosition) {
                        val child = recordContainer.getChildAt(i)
                        // The axis follows the scroll view's type: horizontal for a
                        // HorizontalScrollView, vertical for anything else.
                        val visiblePercent = visiblePercent(child, if (scrollable is HorizontalScrollView) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL)
                        if (visiblePercent > 0) {
                            Log.d(TAG, "scrollable child" + i + "-visiblePercent:" + visiblePercent)
                        }
                        if (visiblePercent >= PERCENT_RECORD) {
                            // dataSize > i keeps children beyond the end of the data from being
                            // matched to an item.
                            if (!(data.isNullOrEmpty()) && dataSize > i && !gameRecord.isHasRecord(i)) {
                                dataList.add(data[i])
                                gameRecord.hasRecord(i)
                            }
                        }
                    }
                }

                if (!dataList.isNullOrEmpty()) {
                    bridge?.record(dataList)
                }
            }
        }

        @JvmStatic
        fun isEnable(spKey: String): Boolean {
            // Only QA or dev builds let the preference turn tracking off, and it defaults to true
            // there; every other build returns true.
            return if (DaltedexUtils.isQaOrDev()) {
                PrefUtil.getKeyBoolean(spKey, true)
            } else {
                true
            }
        }

        /**
         * 列表数据并更了，需要重置打点状态为可打点，比如下拉加载，或者上拉刷新等
         */
        @JvmStatic
        fun <T> notifyDataChanged(scrollContainer: View?, recordContainer: ViewGroup?) {
            // Both views are needed; a null for either makes the call do nothing.
            if (scrollContainer == null || recordContainer == null) {
                return
            }
            // Only containers stored by cache are found; a call for any other view does nothing.
            val gameRecord = mapSnapshot.get(scrollContainer.hashCode())
            if (gameRecord != null) {
                // Posted so that it runs after the pending layout of the new data. reset empties
                // the reported set, so every item now visible is sent again.
                recordContainer.post {
                    Log.d(TAG, "onChanged post")
                    reset(scrollContainer)
                    recordScrollable4ScrollView(gameRecord, recordContainer, scrollContainer)
                }
            }
        }

        @JvmStatic
        fun <T> notifyDataChanged(scrollContainer: View?) {
            if (scrollContainer == null) {
                return
            }
            val gameRecord = mapSnapshot.get(scrollContainer.hashCode())
            if (gameRecord != null) {
                // Same as the form above, but it goes through recordIfNeed, so it also covers
                // RecyclerView containers and their header offset.
                scrollContainer.post {
                    Log.d(TAG, "onChanged post")
                    reset(scrollContainer)
                    recordIfNeed(scrollContainer, gameRecord)
                }
            }
        }

        internal fun <T> cache(scrollable: View, gameRecord: GameRecord<T>) {
            // A later call for a view with the same hashCode replaces the earlier instance.
            mapSnapshot.put(scrollable.hashCode(), gameRecord)
        }

        /**
         * reset record state, recordBefore is not record and will record again.
         */
        internal fun reset(scrollable: View) {
            val gameRecord = mapSnapshot.get(scrollable.hashCode())
            if (gameRecord != null) {
                gameRecord.hasRecordItemPosition.clear()
            }
        }

        // Clears the reported set and drops the map entry; after this, notifyDataChanged and reset
        // do nothing for that view.
        internal fun destroy(scrollable: View) {
            val gameRecord = mapSnapshot.get(scrollable.hashCode())
            if (gameRecord != null) {
                gameRecord.hasRecordItemPosition.clear()
            }

            mapSnapshot.remove(scrollable.hashCode())
        }
    }
}
