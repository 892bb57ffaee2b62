// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

/** Hears the download of an app an ad advertises. */
public interface KsAppDownloadListener {
    void onDownloadStarted();

    void onDownloadFinished();

    void onInstalled();
}
