/*
 * Inflates the network-error layout into this frame and makes a tap on its root call retry.
 */
package com.daltedex.smartdialer.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.daltedex.dialer.base.baseutil.R

/**
 * The network-error cover: a tap on it retries.
 */
class NetErrorWidget(context: Context, retry: View.OnClickListener) : FrameLayout(context) {
    init {
        // Attaching the layout here lets the next line find the root inside this frame.
        LayoutInflater.from(context).inflate(R.layout.baseutil_layout_net_error, this)
        findViewById<View>(R.id.root).setOnClickListener(retry)
    }
}
