package com.eldedor.android.mediation.api;

/**
 * What a platform shows when an advertised app installs; a platform without one returns null.
 */
public interface IInstallToastHelper {
}
