/*
 * Kotlin extension helpers for Glide image loading into an ImageView with crop, rounded-corner or
 * bordered-circle transforms, plus percent and coin formatting, a TabLayout indicator width
 * adjustment and a reflective lookup of a main Activity class. Every loader first checks
 * ActivityUtil so that no request starts for a finishing or destroyed Activity. Most loaders also
 * skip empty URLs.
 */
package com.daltedex.smartdialer.common.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import androidx.appcompat.graphics.drawable.DrawableWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.daltedex.base.tplog.TLog
import com.game.matrix_luckygame.R
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

/**
 * 加载图片url
 */
fun ImageView.loadUrl(url: String?) {
    // Glide refuses to start a load for a destroyed Activity, and this guard keeps such a call
    // from being made.
    if (!ActivityUtil.isActivityDestroyed(context) && !TextUtils.isEmpty(url)) {
        Glide.with(context).load(url).into(this)
    }
}

fun ImageView.loadUrl(url: String?, callback: (drawable: Drawable) -> Unit) {
    if (!ActivityUtil.isActivityDestroyed(context) && !TextUtils.isEmpty(url)) {
        // The drawable is handed only to the callback, and this target never sets it on the
        // ImageView itself.
        Glide.with(context).load(url).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.invoke(resource)
            }
        })
    }
}

fun ImageView.loadCircle(url: String?) {
    if (!ActivityUtil.isActivityDestroyed(context) && !TextUtils.isEmpty(url)) {
        Glide.with(this).load(url).transform(CircleCrop()).into(this)
    }
}

fun ImageView.loadCorner(url: String?, radius: Int) {
    if (!ActivityUtil.isActivityDestroyed(context) && !TextUtils.isEmpty(url)) {
        // A radius of zero or less falls back to a plain center crop instead of RoundedCorners.
        Glide.with(this).load(url).transform(if (radius > 0) RoundedCorners(radius) else CenterCrop()).into(this)
    }
}

fun ImageView.loadAvatarCorner(url: String?, radius: Int) {
    if (ActivityUtil.isActivityDestroyed(context)) {
        return
    }
    // There is no empty check here, so a null URL still reaches Glide and shows the fallback
    // drawable, while a failed load shows the error drawable.
    Glide.with(this).load(url).transform(if (radius > 0) RoundedCorners(radius) else CenterCrop()).apply(
            com.bumptech.glide.request.RequestOptions(). // 占位图
                    placeholder(R.drawable.icon_default_head). // url 为空时的占位图
                    fallback(R.drawable.icon_default_head). // 加载失败
                    error(R.drawable.icon_default_head)
    ).into(this)
}

fun ImageView.loadCircleBorder(url: String, borderWidth: Float = 0f, color: Int = Color.WHITE) {
    if (!ActivityUtil.isActivityDestroyed(context) && !TextUtils.isEmpty(url)) {
        Glide.with(this).load(url).transform(CircleBorderTransform(borderWidth, color)).into(this)
    }
}

fun ImageView.loadCircleBorder(resId: Int, borderWidth: Float = 0f, color: Int = Color.WHITE) {
    if (ActivityUtil.isActivityDestroyed(context)) {
        return
    }
    // A resource id needs no emptiness check, so only the Activity state is checked.
    Glide.with(this).load(resId).transform(CircleBorderTransform(borderWidth, color)).into(this)
}

fun Double.toPercent(): String {
    // The output uses the default locale; with at most two fraction digits, 0.1234 formats as
    // 12.34% in a US-style locale.
    val nf: NumberFormat = NumberFormat.getPercentInstance()
    nf.maximumFractionDigits = 2
    return nf.format(this)
}

/**
 * Returns null, after logging the stack trace, when the named Activity class cannot be loaded.
 */
fun getMainActivity(): Class<*>? {
    var clazz: Class<*>?
    try {
        clazz = Class.forName("com.daltedex.smartdialer.v6.TPDTabActivity")
    } catch (e: ClassNotFoundException) {
        clazz = null
        TLog.printStackTrace(e)
    }
    return clazz
}

fun Int.formatCoinShow(): String {
    return com.game.idiomhero.a.NumberFormatUtil.formatCoin(this.toDouble())
}

fun Int.formatCoinShowWithZero(): String {
    // The amount is divided by 10000 and truncated toward zero at two decimals. For example, 12345
    // becomes 1.2345 and then 1.23. The fixed scale keeps trailing zeros, so 20000 prints 2.00.
    val temp = this / 10000.0
    // valueOf reads the quotient as it prints (0.29 for 2900), not its binary expansion.
    val b: BigDecimal = BigDecimal.valueOf(temp).setScale(2, RoundingMode.DOWN)
    return b.toString()
}

fun Double.formatNoZero(): String {
    return com.game.idiomhero.a.NumberFormatUtil.formatNoZero(this)
}

fun TabLayout.setSelectedTabIndicatorFixWidth(width: Float){
    //android 6.0及以上版本不用设置selected宽度
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        return
    }
    // The current indicator is wrapped so every bounds update is recentered to the fixed width;
    // bounds from 100 to 300 with a width of 80f have their center at 200 and become 160 to 240.
    setSelectedTabIndicator(object :DrawableWrapper(tabSelectedIndicator){
        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            var newLeft = left
            var newRight = right
            if ((right - left).toFloat()!=width){
                val center = (left+right)/2f
                newLeft = (center-width/2f).toInt()
                newRight = (center+width/2f).toInt()
            }
            super.setBounds(newLeft, top, newRight, bottom)
        }
    })
}
