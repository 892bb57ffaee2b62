/*
 * Plugs the feed format into the loader-type base; each createLoadImpl call builds a new
 * KsFeedLoader from the id, placement and size, owned by this type.
 */
package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.LoadImpl

class KsFeedsLoaderType(val platform: IPlatform, loaderPlatform: IPlatform, name: String, typeId: Int) : KsLoaderTypeBase(loaderPlatform, name, typeId) {
    override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
        return KsFeedLoader(id, placement, size, this)
    }
}
