// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

/** How a video ad plays; null plays it the default way. */
public class KsVideoPlayConfig {
}
