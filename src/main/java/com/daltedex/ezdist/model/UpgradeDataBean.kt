package com.daltedex.ezdist.model

import java.io.Serializable

/**
 * An upgrade offer of the upgrade service: the new version's package and what the dialog tells of
 * it, and the rule that made the offer, with how the dialog shows and how often.
 */
class UpgradeDataBean(
    val apk_download_url: String? = null,
    val apk_version_code: Int? = null,
    val apk_version_name: String? = null,
    val description: String? = null,
    val dialog_type: Int? = null,
    val rule_id: Int? = null,
    val display_number: Int? = null
) : Serializable
