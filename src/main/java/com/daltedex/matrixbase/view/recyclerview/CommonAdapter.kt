/*
 * Generic RecyclerView adapter that keeps a mutable item list and inflates either one fixed layout
 * or a per-item layout chosen by a MultipleType. It passes each bound row to the subclass's
 * bindData. Click and long-click listeners are attached only if they were registered before
 * binding, and update and addData change the shared list and then redraw every row.
 */
package com.daltedex.matrixbase.view.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class CommonAdapter<T> : RecyclerView.Adapter<CommonViewHolder> {
    val mContext: Context
    private val mList: MutableList<T>
    private var mLayoutId: Int = 0
    private val mInflater: LayoutInflater
    private var mItemClickListener: OnItemClickListener<T>? = null
    private var mItemLongClickListener: OnItemLongClickListener<T>? = null
    private var mTypeSupport: MultipleType<T>? = null

    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, list: MutableList<T>, typeSupport: MultipleType<in T>) : this(context, list, -1) {
        mTypeSupport = typeSupport as (MultipleType<T>?)
    }

    constructor(mContext: Context, mList: MutableList<T>, mLayoutId: Int) {
        this.mContext = mContext
        this.mList = mList
        this.mLayoutId = mLayoutId
        mInflater = LayoutInflater.from(this.mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // With multiple item types the view type is the layout id to inflate
        if (mTypeSupport != null) {
            mLayoutId = viewType
        }
        val view = mInflater.inflate(mLayoutId, parent, false)
        return CommonViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return if (mTypeSupport != null) {
            mTypeSupport!!.getLayoutId(mList[position], position)
        } else {
            // Without a type support every item shares the default view type, so the single layout
            // id from the constructor is used.
            super.getItemViewType(position)
        }
    }

    fun getItem(position: Int): T {
        return mList[position]
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        bindData(holder, mList[position], position)

        if (mItemClickListener != null) {
            // Listeners are attached at bind time, so a listener set after a row is bound only
            // takes effect once that row is rebound.
            holder.itemView.setOnClickListener { mItemClickListener!!.onItemClick(mList[position], position) }
        }
        if (mItemLongClickListener != null) {
            // The listener's Boolean becomes the long-click result, so returning true consumes the
            // event.
            holder.itemView.setOnLongClickListener { mItemLongClickListener!!.onItemLongClick(mList[position], position) }
        }
    }

    protected abstract fun bindData(holder: CommonViewHolder, item: T, position: Int)

    fun update(list: List<T>) {
        // Clears the list in place, so the same list object passed to the constructor is emptied
        // too.
        mList.clear()
        addData(list)
    }

    fun addData(list: List<T>) {
        mList.addAll(list)
        // Redraws every row however many items were appended, even when the list is empty.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener<T>) {
        mItemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener<T>) {
        mItemLongClickListener = itemLongClickListener
    }

    interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int)
    }

    interface OnItemLongClickListener<T> {
        fun onItemLongClick(item: T, position: Int): Boolean
    }

    interface MultipleType<in T> {
        fun getLayoutId(item: T, position: Int): Int
    }
}
