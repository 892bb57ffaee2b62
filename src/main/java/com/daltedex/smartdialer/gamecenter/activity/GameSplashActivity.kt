/*
 * Shows a loading screen for a game passed in as a serialized GameBodyCell, then launches that
 * game once a progress bar fills. startActivity packs the cell into the intent under "cell";
 * onCreate reads it back and either builds the view or closes. initView sets the orientation and
 * layout, loads the rounded, bordered icon and starts a 0–100 progress animator whose end triggers
 * gotoNextActivity. progressAnimator is the only state shared between initView and onDestroy.
 */
package com.daltedex.smartdialer.gamecenter.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import com.daltedex.business.utils.Utils
import com.daltedex.dialer.base.activity.BaseActivity
import com.daltedex.dialer.base.ui.StatusBarUtil
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.util.GameSplashUtil
import com.daltedex.smartdialer.gamecenter.util.GlideTransformationUtils
import com.daltedex.smartdialer.usage.StatRecorder
import com.game.matrix_luckygame.R

import java.nio.ByteBuffer
import java.security.MessageDigest

class GameSplashActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, cell: GameBodyCell) {
            val intent = Intent(context, GameSplashActivity::class.java)
            intent.putExtra("cell", cell)
            // Starting an activity from a non-Activity context such as an application or service
            // requires FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Null until initView runs, and set back to null in onDestroy.
     */
    private var progressAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type, becomes null through the safe cast, and the
        // screen closes without showing anything.
        val cell = intent.getSerializableExtra("cell") as? GameBodyCell
        if (cell != null) {
            initView(cell)
        } else {
            finish()
        }
    }

    private fun initView(cell: GameBodyCell) {
        // One flag picks both the locked orientation and the matching layout, so the landscape
        // layout is never shown in portrait.
        if (cell.isLandscape()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            setContentView(R.layout.layout_game_splash_landscape)
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            setContentView(R.layout.layout_game_splash_portrait)
        }
        StatusBarUtil.setFullScreenAndTransparentBar(this)

        val ivGameIcon: ImageView = findViewById(R.id.iv_game_icon)
        val tvGameName: TextView = findViewById(R.id.tv_game_name)
        val bar: ProgressBar = findViewById(R.id.progress_view)
        val tvProgress: TextView = findViewById(R.id.tv_progress)
        // The same radius is used for all four corners, in the order top-left, top-right,
        // bottom-right, bottom-left that RoundedBorderCorners reads them.
        val radius = Utils.dp2px(this, 13f)
        Glide.with(this).load(cell.gameIcon)
                .transform(RoundedBorderCorners(
                        intArrayOf(radius, radius, radius, radius),
                        Utils.dp2px(this, 2f).toFloat(),
                        Color.WHITE)
                )
                .into(ivGameIcon)
        tvGameName.text = cell.apkTitle
        // Drives the bar through its progress setter; because the duration is the splash ad
        // display time, the bar reaches 100 exactly when that time has passed.
        progressAnimator = ObjectAnimator.ofInt(bar, "progress", 0, 100)
        progressAnimator?.duration = GameSplashUtil.getGameSplashAdDisplayTime()
        // Each frame rebuilds the whole label: the waiting message, with a line break only in
        // portrait, followed by the current value, for example "(42%)".
        progressAnimator?.addUpdateListener { animation ->
            tvProgress.text = SpannedString(SpannableStringBuilder().apply {
                //xxx | (xx%)
                if (cell.isLandscape()) {
                    append("该游戏较大，开始游戏前需要加载一定时间，请耐心等待…")
                } else {
                    append("该游戏较大，开始游戏前需要加载一定时间\n请耐心等待…")
                }
                val value = animation.animatedValue as Int
                append("($value%)")
            })
        }
        progressAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // This is the only way from this screen into the game.
            override fun onAnimationEnd(animation: Animator) {
                gotoNextActivity()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        progressAnimator?.start()
        // Sent once per initView, tagged with the game's code.
        StatRecorder.recordExtraEvent("path_game_page", "game_splash_page_show", "game_code", cell.code)
    }

    /**
     * Reads the cell from the intent again rather than from a field; if it is null, nothing
     * launches and the screen stays open.
     */
    private fun gotoNextActivity() {
        val cell = intent.getSerializableExtra("cell") as? GameBodyCell
        if (cell != null) {
            GameSplashUtil.launchGameActivity(this, cell)
            // puzzle 与 idiomhero 模式下保留当前页面
            if (cell.launchMode != "puzzle" &&
                    cell.launchMode != "idiomhero") {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // The listeners go first: cancelling also ends the animation, whose end starts the game.
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroy()
    }

    private fun getAdSpace(): Int {
        return 899403
    }

    /**
     * Glide transformation that rounds each corner with its own radius and draws a border of a
     * given width and colour. equals, hashCode and updateDiskCacheKey all cover the same six
     * values, so Glide reuses a cached result only when every setting matches.
     */
    private class RoundedBorderCorners(
            radius: IntArray,
            private val borderWidth: Float,
            private val borderColor: Int) : BitmapTransformation() {
        private val topLeft: Float
        private val topRight: Float
        private val bottomRight: Float
        private val bottomLeft: Float

        init {
            // Any array whose length is not 4 makes construction throw, before any radius is read.
            com.bumptech.glide.util.Preconditions.checkArgument(radius.size == 4, "radius length must be 4.")
            topLeft = radius[0].toFloat()
            topRight = radius[1].toFloat()
            bottomRight = radius[2].toFloat()
            bottomLeft = radius[3].toFloat()
        }

        override fun transform(pool: com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool,
                               toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            return GlideTransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft, borderWidth, borderColor)
        }

        override fun equals(o: Any?): Boolean {
            return o is RoundedBorderCorners
                    && topLeft == o.topLeft
                    && topRight == o.topRight
                    && bottomRight == o.bottomRight
                    && bottomLeft == o.bottomLeft
                    && borderWidth == o.borderWidth
                    && borderColor == o.borderColor
        }

        override fun hashCode(): Int {
            // Seeding with the hash of ID keeps this transformation's hash apart from other
            // transformations that use the same numbers.
            var result = ID.hashCode()
            result = Util.hashCode(result, Util.hashCode(topLeft))
            result = Util.hashCode(topRight, result)
            result = Util.hashCode(bottomRight, result)
            result = Util.hashCode(bottomLeft, result)
            result = Util.hashCode(borderWidth, result)
            result = Util.hashCode(borderColor, result)
            return result
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The ID bytes come first, so cache keys from other transformations with equal numbers
            // do not collide.
            messageDigest.update(ID_BYTES)
            // 24 bytes hold five 4-byte floats and one 4-byte int colour.
            val radiusData = ByteBuffer.allocate(24)
                    .putFloat(topLeft)
                    .putFloat(topRight)
                    .putFloat(bottomRight)
                    .putFloat(bottomLeft)
                    .putFloat(borderWidth)
                    .putInt(borderColor)
                    .array()
            messageDigest.update(radiusData)
        }

        companion object {
            /**
             * This string forms part of every disk cache key. Changing it makes earlier cached
             * results unreachable.
             */
            private const val ID = "com.bumptech.glide.load.resource.bitmap.RoundedBorderCorners"
            private val ID_BYTES = ID.toByteArray(Key.CHARSET)
        }
    }
}
