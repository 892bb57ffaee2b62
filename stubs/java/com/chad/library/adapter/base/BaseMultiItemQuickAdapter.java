// Small stand-in for BaseRecyclerViewAdapterHelper 2.x, written for this app: only what its code uses.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** A BaseQuickAdapter whose row layout is chosen by each item's getItemType(). */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private static final int NULL_ITEM_TYPE = -0xff;

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    /** Rows of items of this type use this layout; a type with no layout gets an empty row. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int dataPosition) {
        T item = getData().get(dataPosition);
        return item == null ? NULL_ITEM_TYPE : item.getItemType();
    }

    @Override
    int getLayoutId(int viewType) {
        return layouts.get(viewType, 0);
    }
}
