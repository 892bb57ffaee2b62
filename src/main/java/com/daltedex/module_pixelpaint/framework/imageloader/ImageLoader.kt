package com.daltedex.module_pixelpaint.framework.imageloader

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads an image from its address into a view, with a picture while it loads and one if it fails.
 */
class ImageLoader private constructor() {
    private var url: String? = null
    private var placeholder = 0
    private var error = 0

    companion object {
        @JvmStatic
        fun get() = ImageLoader()
    }

    fun url(url: String?): ImageLoader {
        this.url = url
        return this
    }

    fun placeholder(placeholder: Int): ImageLoader {
        this.placeholder = placeholder
        return this
    }

    fun error(error: Int): ImageLoader {
        this.error = error
        return this
    }

    fun show(view: ImageView) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }
}
