package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform

/**
 * A KS ad kind under its mediation name and type id; subclasses make its loaders.
 */
abstract class KsLoaderTypeBase(platform: IPlatform, private val typeName: String, private val typeId: Int) : IMaterialLoaderType {
    override fun getName(): String = typeName

    override fun getTypeId(): Int = typeId
}
