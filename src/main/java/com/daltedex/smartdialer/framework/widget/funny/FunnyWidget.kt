/*
 * Shared constants, state sets and two small caches for the click-effect widgets. Constant holds
 * alpha values, and State holds state arrays in Android's format, where a negated attribute means
 * the state must be off. SourceCache and BitmapCache keep weak references under string keys built
 * from an identity part and a size, so FunnyWidgetUtil can reuse drawables and bitmaps it has
 * generated.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.view.View
import androidx.annotation.NonNull
import com.daltedex.dialer.base.project.R
import java.lang.ref.WeakReference

/**
 * 点击效果控件共用的常量、状态集和缓存
 */
class FunnyWidget {

    // 常量
    object Constant {
        // 10%
        const val ALPHA_10 = 26

        // 70%
        const val ALPHA_70 = 178
    }

    object State {

        /**
         * The minus sign makes this set match only when the view is not enabled.
         */
        val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)

        val FOCUSED_STATE_SET = intArrayOf(android.R.attr.state_focused)

        val ACTIVATED_STATE_SET = intArrayOf(android.R.attr.state_activated)

        val PRESSED_STATE_SET = intArrayOf(android.R.attr.state_pressed)

        val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

        val SELECTED_STATE_SET = intArrayOf(android.R.attr.state_selected)

        val NOT_PRESSED_OR_FOCUSED_STATE_SET =
                intArrayOf(-android.R.attr.state_pressed, -android.R.attr.state_focused)

        /**
         * An empty set matches any state, so it serves as the last, catch-all entry in state
         * lists.
         */
        val EMPTY_STATE_SET = intArrayOf()
    }

    /**
     * 按bitmap和尺寸缓存生成的drawable
     */
    object SourceCache {

        /**
         * LruCache with default sizing counts entries, so at most 30 keys are kept. Values are
         * weak, so getCache returns null once the drawable has been collected, even while the key
         * is still present.
         */
        private val sourceCaches: LruCache<String, WeakReference<Drawable>> = LruCache(30)

        fun pushCache(
                width: Int,
                height: Int,
                @NonNull source: Bitmap,
                @NonNull drawable: Drawable
        ) {
            // A bitmap with hashCode 12345 at 48x48 is stored under "12345_48_48".
            sourceCaches.put("${source.hashCode()}_${width}_$height", WeakReference(drawable))
        }

        fun getCache(width: Int, height: Int, @NonNull source: Bitmap): Drawable? {
            return sourceCaches["${source.hashCode()}_${width}_$height"]?.get()
        }

    }

    /**
     * 按View的资源id标记、类型和尺寸缓存bitmap
     */
    object BitmapCache {

        /**
         * Same 30-entry, weak-valued layout as SourceCache, keyed by view tag instead of bitmap.
         */
        private val bitmapCaches: LruCache<String, WeakReference<Bitmap>> = LruCache(30)

        /**
         * 只缓存设置了funny_widget_resource_id_tag的View
         */
        fun pushCache(
                width: Int,
                height: Int,
                @NonNull source: View,
                type: String,
                @NonNull bitmap: Bitmap
        ) {
            if (source.getTag(R.id.funny_widget_resource_id_tag) == null) {
                // 没有可用作key的标记
                return
            }
            // Tag 7, type "pressed" and size 120x40 give the key "7_pressed_120_40";
            // FunnyWidgetUtil stores "source" and "pressed" entries per tag and size.
            bitmapCaches.put(
                    "${source.getTag(R.id.funny_widget_resource_id_tag)}_${type}_${width}_$height",
                    WeakReference(bitmap)
            )
        }

        /**
         * 只查找设置了funny_widget_resource_id_tag的View
         */
        fun getCache(width: Int, height: Int, @NonNull source: View, type: String): Bitmap? {
            if (source.getTag(R.id.funny_widget_resource_id_tag) == null) {
                // 没有可用作key的标记
                return null
            }
            return bitmapCaches["${source.getTag(R.id.funny_widget_resource_id_tag)}_${type}_${width}_$height"]?.get()
        }

    }
}
