/*
 * Searches the game catalogue. onCreate fetches the game_list tab once, and each edit of the text
 * box reruns search, which filters the fetched games by title and refills the list. found and the
 * adapter hold the same games in the same order, so a tapped row's position picks its game. The
 * fetch and any game starts share one CompositeSubscription, which onDestroy clears.
 */
package com.daltedex.smartdialer.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.gamelogic.GameStart
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.game.matrix_luckygame.R
import rx.subscriptions.CompositeSubscription

/**
 * Searches the game catalogue by name: the games whose names hold the typed text are listed, and
 * a tap starts one.
 */
class SearchActivity : AppCompatActivity() {
    private val subscription = CompositeSubscription()
    /**
     * Stays empty until the fetch answers; if the fetch fails, it stays empty and nothing is
     * found.
     */
    private var games: List<GameBodyCell> = emptyList()
    private val found = ArrayList<GameBodyCell>()
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var input: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        input = findViewById(R.id.etSearch)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val results = findViewById<ListView>(R.id.lvSearchResult)
        results.adapter = adapter
        // position indexes found because search fills found and the adapter in the same order. A
        // non-null subscription returned by GameStart is kept, so onDestroy ends it.
        results.setOnItemClickListener { _, _, position, _ ->
            GameStart.dispatch(this, found[position], "search", "搜索")?.let { subscription.add(it) }
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) = search()
        })
        subscription.add(NetApiManager.getInstance().recommendTabForSingle("game_list", object : NetApiManager.ObserverCallBack<BaseResponse<RecommendTab>> {
            override fun onNext(response: BaseResponse<RecommendTab>?) {
                // A null response, result or list counts as no games. search runs again here so
                // that text typed before the answer gets results.
                games = response?.result?.gameList ?: emptyList()
                search()
            }

            override fun onError(e: Throwable) {}
        }))
    }

    private fun search() {
        // The text is trimmed, so blank input clears the list.
        val text = input.text.toString().trim()
        found.clear()
        if (text.isNotEmpty()) {
            // contains is case-sensitive, and a game with a null title never matches.
            found.addAll(games.filter { it.apkTitle?.contains(text) == true })
        }
        adapter.clear()
        adapter.addAll(found.map { it.apkTitle })
    }

    override fun onDestroy() {
        subscription.clear()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, SearchActivity::class.java)
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
