/*
 * Marks web requests for test-environment handling, which applies only on QA or dev builds with
 * the stored flag set.
 */
package com.daltedex.smartdialer

import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.utils.DaltedexUtils

/**
 * 对于web的测试环境的兼容做特殊处理
 */
object TestEnvUtil {
    const val TEST_ENV_HOST = "test-host.example"
    const val RELEASE_ENV_HOST = "release-host.example"
    private const val PATH_TARGET = "yellowpage_v3/matrix_general/crazy_vegas"

    @JvmStatic
    fun isTestEnv() = DaltedexUtils.isQaOrDev() && PrefUtil.getKeyBoolean("ylc_test_env", false)

    @JvmStatic
    fun setTestEnv() {
        PrefUtil.setKey("ylc_test_env", true)
    }

    @JvmStatic
    fun isTarget(originHost: String, originPath: String) = (originHost == RELEASE_ENV_HOST
            || originHost == "https://$RELEASE_ENV_HOST"
            || originHost == "http://$RELEASE_ENV_HOST")
            && originPath.contains(PATH_TARGET)
}
