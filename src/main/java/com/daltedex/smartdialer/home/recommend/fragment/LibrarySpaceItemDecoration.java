package com.daltedex.smartdialer.home.recommend.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.module_pixelpaint.util.DimentionUtil;

/**
 * Space Item Decoration
 * Add the space between items
 * interval 13 dp
 * spanCount 2
 */
public class LibrarySpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * This must equal the grid's span count, because the parity of the item index picks the
     * column.
     */
    public static final int spanCount = 2;

    //the Header is occupying the first position, so the item position should minus Header count.
    public static final int headerCount = 1;

    private int itemPosition(View view, RecyclerView recyclerView) {
        return recyclerView.getChildLayoutPosition(view) - headerCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The header row gets no offsets at all.
        if (parent.getChildLayoutPosition(view) < headerCount) {
            return;
        }
        //设置左右的间隔
        if (itemPosition(view, parent) % spanCount == 0) {//说明在第一列,右边间隔设置为间隔宽度的一半
            outRect.right = DimentionUtil.dp2px(13) / 2;
            outRect.left = DimentionUtil.dp2px(13);
        } else {//说明在第二列,左边间隔设置为间隔宽度的一半
            outRect.left = DimentionUtil.dp2px(13) / 2;
            outRect.right = DimentionUtil.dp2px(13);
        }
        //设置底边的间隔
        outRect.bottom = DimentionUtil.dp2px(13);
    }
}
