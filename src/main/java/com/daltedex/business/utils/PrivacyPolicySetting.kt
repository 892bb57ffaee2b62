/*
 * Stores whether the user accepted the privacy policy as one boolean in SharePreUtils; reads
 * return false until a value has been written.
 */
package com.daltedex.business.utils

import android.content.Context

object PrivacyPolicySetting {

    private const val SP_IS_PRIVACY_POLICY_ACCEPTED = "IS_PRIVACY_POLICY_ACCEPTED"

    fun setPrivacyPolicyState(context: Context, accepted: Boolean) {
        SharePreUtils.getInstance(context).putBoolean(SP_IS_PRIVACY_POLICY_ACCEPTED, accepted)
    }

    fun isPrivacyPolicyAccepted(context: Context): Boolean {
        return SharePreUtils.getInstance(context).getBoolean(SP_IS_PRIVACY_POLICY_ACCEPTED, false)
    }
}
