/*
 * Presents a loaded native ad as an embedded material. The text, icon, banner and orientation
 * getters read straight from the ad and prefer the video cover for video material. registerView
 * only collects weak references to container views, and wrapMaterialView later passes the live
 * ones to the ad as its interaction views, so registration must come first. getMedia picks a video
 * view, a three-image row or the base media; destroy detaches the video view from the latest
 * getMedia call.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.kwad.sdk.api.KsImage
import com.kwad.sdk.api.KsNativeAd
import com.eldedor.android.mediation.api.ISSPMedia
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl
import java.lang.ref.WeakReference
import kotlin.math.min

internal class KsNativeMaterial(private val ad: KsNativeAd) : EmbeddedMaterialImpl() {
    override fun getMaterialType(): Int = 82

    init {
        // Download events are routed to KsDownloadListener from construction on.
        ad.setDownloadListener(KsDownloadListener(this))
    }

    override fun getImageOrientation(): Int {
        val imageList = ad.imageList
        val bannerImage = imageList?.firstOrNull()
        var chosenImage:KsImage?
        // material type 1 is a video; its cover image is preferred
        chosenImage = if (ad.materialType == 1 && ad.videoCoverImage != null)
            ad.videoCoverImage
        else
            bannerImage
        // 2: portrait, 1: landscape, 0: unknown
        return chosenImage?.let {
            // Equal width and height counts as landscape.
            if (it.width < it.height) 2 else 1
        } ?: 0
    }

    override fun getTitle(): String? = ad.appName

    override fun getDescription(): String = ad.adDescription

    override fun getActionTitle(): String = ad.actionDescription

    override fun getIconUrl(): String? = ad.appIconUrl

    override fun getBannerUrl(): String? {
        val cover = ad.videoCoverImage?.imageUrl
        val imageList = ad.imageList
        // A video ad without a cover falls back to the first image, the same rule
        // getImageOrientation uses.
        if (ad.materialType == 1 && cover != null) {
            return cover
        } else return imageList?.firstOrNull()?.imageUrl
    }

    override fun registerView(context: Context?, adContainer: View?): Boolean {
        // A null container is skipped; weak references let a container be collected even if
        // unRegisterView never runs.
        adContainer?.let { viewRefs.add(WeakReference(it)) }
        return true
    }

    override fun unRegisterView() {
        viewRefs.forEach { it.clear() }
        viewRefs.clear()
    }

    override fun wrapMaterialView(materialView: View, naturalClickView: View?, addLayer: View?, closeButton: View?, clickButton: View?, tap: View?): View {
        // materialView must be a ViewGroup, or the cast throws ClassCastException; the interaction
        // list holds only containers still alive since registerView.
        ad.registerViewForInteraction(
                materialView as ViewGroup,
                viewRefs.mapNotNull { it.get() }.toList(),
                KsNativeInteractionListener(this)
        )
        return materialView
    }

    override fun destroy() {
        // Only the view from the most recent getMedia is removed; before any getMedia call,
        // nothing happens.
        val parent = videoView?.parent
        if (parent is ViewGroup) {
            parent.removeView(videoView)
        }
    }

    private var videoView:View? = null
    
    override fun getMedia(context: Context, showVideo: Boolean): ISSPMedia? {
        // The video view is fetched on every call, whatever the material type, so destroy always
        // targets the latest one.
        videoView = ad.getVideoView(context, false)
        // material type 1 is a video, 3 is a group of images
        if (ad.materialType == 1 && showVideo && videoView != null) {
            return VideoMedia(videoView!!)
        } else if (ad.materialType == 3) {
            val imageList = ad.imageList
            // The image-group layout is used only with exactly three images; any other count falls
            // through to the base media.
            if (imageList != null && imageList.size == 3) {
                return ImageGroupMedia(context, imageList)
            }
        }
        return super.getMedia(context, showVideo)
    }
    
    override fun getMediaType(): Int {
        // Mirrors the video check in getMedia: 1 for video material, 0 otherwise.
        return if (ad.materialType == 1)
            1
        else
            0
    }

    override fun isAppType(): Boolean {
        // interaction type 1 is an app download
        return ad.interactionType == 1
    }

    override fun setUpExtraLogo(extraLogo: ImageView?) {
        extraLogo?.setImageBitmap(ad.sdkLogo)
    }

    /**
     * Emptied by unRegisterView; wrapMaterialView reads whatever references are still set.
     */
    private val viewRefs = mutableListOf<WeakReference<View>>()
    
    private class VideoMedia(val videoView: View) : ISSPMedia {
        override fun getMediaView(): View = videoView

        // Cutting is reported as unsupported for the video view, unlike the image group.
        override fun supportCut(): Boolean = false

        override fun loadMedia() {
            // no need.
        }

        override fun recycle() {
            // no need.
        }
        
    }
    
    private class ImageGroupMedia(val context: Context, val images: List<KsImage>) : ISSPMedia {
        override fun getMediaView(): View {
            // The row is built once and reused; each image gets zero width and weight 1, so three
            // images split the width equally.
            if (layout == null){
                layout = LinearLayout(context).also {
                    it.orientation = LinearLayout.HORIZONTAL
                    val max = min(images.size, 3)
                    for (i in 0 until max) {
                        val child = ImageView(it.context).also {
                            val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).also {
                                it.weight = 1F
                            }
                            it.layoutParams = lp
                            it.scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                        imageViews.add(child)
                        it.addView(child)
                    }
                }
            }
            return layout!!
        }

        override fun supportCut(): Boolean = true

        override fun loadMedia() {
            // getMediaView must run first, because it fills imageViews; index i pairs each URL
            // with the view at the same position.
            val max = min(images.size, 3)
            for (i in 0 until max) {
                val imageUrl: String = images[i].imageUrl
                val imageView = imageViews[i]
                // Requests are bound to the host context rather than to the image views, so
                // recycle clears this media's requests from their views explicitly.
                val requestManager = Glide.with(KSPlatform.hostContext)
                requestManagers.add(requestManager)
                requestManager.load(imageUrl).into(imageView)
            }
        }

        override fun recycle() {
            layout?.removeAllViews()
            // The host context's request manager is shared by every load in the app, so only
            // this media's views are cleared; destroying it would stop other images too.
            requestManagers.zip(imageViews).forEach { (manager, view) -> manager.clear(view) }
            // Both lists are emptied together so their indices stay paired for the zip above.
            imageViews.clear()
            requestManagers.clear()
        }

        private var layout:LinearLayout? = null
        private val imageViews = mutableListOf<ImageView>()
        private val requestManagers = mutableListOf<RequestManager>()
    }
}
