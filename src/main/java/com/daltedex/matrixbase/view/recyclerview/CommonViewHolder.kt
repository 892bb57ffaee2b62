/*
 * A ViewHolder with no fields of its own, for adapters that need none.
 */
package com.daltedex.matrixbase.view.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
