package com.eldedor.android.mediation.impl;

import android.content.Context;

import com.eldedor.android.mediation.api.IInstallToastHelper;
import com.eldedor.android.mediation.tracking.IAdmUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * An ad platform: checked against its init config, initialised once, then asked for the loader
 * types of each ad kind (null or empty when it has none).
 */
public interface IPlatform {
    String getName();

    boolean checkInitConfig(Context context, JSONObject platformConfig, JSONArray allPlatformConfig);

    boolean initialize(Context context, IPlatformUniform platformUniform);

    List<IMaterialLoaderType> getEmbeddedType();

    List<IMaterialLoaderType> getPopupType();

    List<IMaterialLoaderType> getStripType();

    List<IMaterialLoaderType> getIncentiveType();

    List<IMaterialLoaderType> getSplashType();

    List<IMaterialLoaderType> getDrawType();

    List<IMaterialLoaderType> getNotificationType();

    IAdmUtils getAdmUtils();

    String getVersion();

    IInstallToastHelper getInstallToastHelper();
}
