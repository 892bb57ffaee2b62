package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.smartdialer.TestEnvUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the backend.
 */
public class NetHandler {
    /**
     * The one setting for the backend's address; unset, it is the host the app names.
     */
    public static final String HOST_PROPERTY = "backend.host";
    /**
     * The test backend's address, which QA's test-environment switch turns to; unset, it is the
     * test host the app names.
     */
    public static final String TEST_HOST_PROPERTY = "backend.test.host";

    public static String baseUrl() {
        if (TestEnvUtil.isTestEnv()) {
            return System.getProperty(TEST_HOST_PROPERTY, "http://" + TestEnvUtil.TEST_ENV_HOST + "/");
        }
        return System.getProperty(HOST_PROPERTY, Constants.SERVER_HOST);
    }

    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
