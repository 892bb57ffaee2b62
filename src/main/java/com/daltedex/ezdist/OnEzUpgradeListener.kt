package com.daltedex.ezdist

import com.daltedex.ezdist.model.UpgradeDataBean

/**
 * Hears the upgrade check: the offer to show (null when there is none), and an install of the
 * offered version.
 */
interface OnEzUpgradeListener {
    fun upgradeSuccessful()

    fun showDialog(upgradeDataBean: UpgradeDataBean?)
}
