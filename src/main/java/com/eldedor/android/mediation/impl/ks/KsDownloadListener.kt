/*
 * Forwards the download callbacks for an advertised app to StatRecorder as path_ad_download
 * records. Each record carries the event name and the material's title, read when the callback
 * fires.
 */
package com.eldedor.android.mediation.impl.ks

import com.daltedex.dialer.base.stat.StatRecorder
import com.kwad.sdk.api.KsAppDownloadListener

/**
 * Records the download of the app a native ad advertises.
 */
internal class KsDownloadListener(private val material: KsNativeMaterial) : KsAppDownloadListener {
    private fun record(event: String) = StatRecorder.record("path_ad_download", mapOf("event" to event, "title" to material.getTitle()))

    override fun onDownloadStarted() = record("download_start")

    override fun onDownloadFinished() = record("download_finish")

    override fun onInstalled() = record("installed")
}
